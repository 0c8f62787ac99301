package dravanor.ronin;

/**
 * What one player knows of a battle: the fog of war over the castle's map.
 */
public class PlayerBattleState {
	private int miPlayerID;
	private KnownAreaMap mKnownAreaMap;


	/**
	 * The battle state may still be in its constructor, so only its map and castle are read.
	 */
	public PlayerBattleState(int playerID, BattleState battleState) {
		miPlayerID = playerID;
		mKnownAreaMap = new KnownAreaMap(battleState.GetMap().GetWidth(), battleState.GetMap().GetHeight(), battleState.GetCastle());
	}


	public int GetPlayerID() {
		return miPlayerID;
	}


	public KnownAreaMap GetKnownAreaMap() {
		return mKnownAreaMap;
	}
}
