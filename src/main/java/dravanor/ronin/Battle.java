package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.BattleGadget;
import dravanor.util.ExceptionManager;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * One battle for a castle, as this client takes part in it. With no address this client hosts
 * the battle on a BattleServer; otherwise a BattleClient mirrors the battle hosted at the
 * address.
 */
public class Battle {
	public Client mClient;
	public Castle mCastle;
	public Army mArmy;
	public BattleNode mBattleNode;
	// set once this client has run the battle's BattleOver as its winner
	public boolean mbWon;
	private BattleGadget mGadget;


	/**
	 * The castle's map and defenders are built afresh. The army's troops leave the army for the
	 * battle: on the host they are placed at the entrance, on a remote peer they wait in the
	 * state's cache until the host sends them back placed. A troop that leaves the battle
	 * returns to the army.
	 */
	public Battle(Client client, Castle castle, InetAddress addr, Army army) {
		mClient = client;
		mCastle = castle;
		mArmy = army;

		// Reset also clears the castle's owner and attack flag, so those are put back.
		int iOwnerID = castle.GetOwnerID();
		boolean bUnderAttack = castle.IsUnderAttack();
		castle.Reset();
		castle.SetOwnerID(iOwnerID);
		castle.SetUnderAttack(bUnderAttack);
		castle.SetOwnedByLocalPlayer(iOwnerID == client.mPlayer.miID);
		castle.CreateCollage();

		BattleState state = new BattleState(castle, client.mPlayer.miID);
		CharacterSet troops = new CharacterSet();
		troops.Add(army.GetCharacters());
		army.GetCharacters().Empty();
		if (addr == null) {
			try {
				state.AddCharacters(castle.GetDefaultEnemies(client), false);
			} catch (MalformedURLException e) {
				ExceptionManager.HandleException(e);
			}
			state.AddCharacters(troops, true);
			mBattleNode = new BattleServer(this, state, client.mRoninSPClient, true);
		} else {
			state.mCharacterCache.Add(troops);
			mBattleNode = new BattleClient(this, state, addr);
		}

		mGadget = new BattleGadget(this, client.GetClientGadget().GetScreenRect());
		Enumeration en = state.GetCharacters().GetEnumeration();
		while (en.hasMoreElements())
			mGadget.AddCharacter((RoninCharacter)en.nextElement());

		castle.StartActiveTerrain(mBattleNode);
	}


	public BattleGadget GetGadget() {
		return mGadget;
	}


	public void DisplayAttack(int iAttackerID, int iVictimID, int x, int y, boolean bMissile) {
		mGadget.DisplayAttack(iAttackerID, iVictimID, x, y, bMissile);
	}


	public void RemoveCharacter(RoninCharacter character) {
		mGadget.RemoveCharacter(character);
	}


	/**
	 * The view itself is dropped by the client's gadget (Client.EndBattle).
	 */
	public void ShutDown() {
		mBattleNode.ShutDown();
		mCastle.StopActiveTerrain();
	}
}
