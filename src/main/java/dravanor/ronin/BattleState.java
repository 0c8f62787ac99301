/*
 * Holds the live layout of one castle battle: its characters, a grid of which character ID stands
 * on each tile, and per-player states whose known-area maps track the fog. AddCharacter is the way
 * in: it reuses an existing or cached instance by ID, finds a free tile when asked, marks the grid
 * and creates a player's state the first time one of their characters arrives. Fog updates and
 * ownership transfers look up those player states.
 */
package dravanor.ronin;

import dravanor.graphics.TileMap;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.LinkedList;

import java.awt.Point;
import java.util.Enumeration;

public class BattleState {

	private CharacterSet mCharacters = new CharacterSet();
	private Castle mCastle;
	private TileMap mMap;
	/**
	 * Indexed [y][x]; each cell holds the ID of the character on that tile, or Integer.MIN_VALUE
	 * when empty.
	 */
	private int[][] mCharacterMap;
	/**
	 * Kept characters; AddCharacter uses an entry whose miID matches in place of the instance it
	 * was passed.
	 */
	public CharacterSet mCharacterCache = new CharacterSet();
	private LinkedList mPlayerStateList;
	

	public BattleState(Castle castle, int daimyoID) {
		mCastle = castle;
		mMap = mCastle.mTileMap;
		mPlayerStateList = new LinkedList();
		mPlayerStateList.Add(new PlayerBattleState(daimyoID, this));
		Init();
	}


	public CharacterSet GetCharacters() {
		return mCharacters;
	}

	public Castle GetCastle() {
		return mCastle;
	}


	public TileMap GetMap() {
		return mMap;
	}


	public int[][] GetCharacterMap() {
		return mCharacterMap;
	}

	
	private void Init() {
		mCharacterMap = new int[mMap.GetHeight()][mMap.GetWidth()];
		for (int y=0; y < mMap.GetHeight(); y++)
			for (int x=0; x < mMap.GetWidth(); x++)
				mCharacterMap[y][x] = Integer.MIN_VALUE;
	}


	public boolean IsOccupied(Point pt) {
		if (mCharacterMap[pt.y][pt.x] == Integer.MIN_VALUE) return false;
		else return true;
	}


	/**
	 * Returns the instance actually held, which may differ from the argument: a character already
	 * present with the same miID is returned untouched, with no grid or fog change.
	 */
	public RoninCharacter AddCharacter(RoninCharacter character, boolean bPutAtEntrance) {
		boolean bOk;
		Enumeration en = mCharacters.GetEnumeration();
		while(en.hasMoreElements()) {
			RoninCharacter c = (RoninCharacter)en.nextElement();
			if (c.miID == character.miID) {
				// already in battle state
				return c;
			}
		}
		// see if a cached version exists
		en = mCharacterCache.GetEnumeration();
		while (en.hasMoreElements()) {
			RoninCharacter c = (RoninCharacter)en.nextElement();
			if (c.miID == character.miID) {
				// The cached instance takes over but keeps the position of the character passed
				// in.
				Point pt = new Point(character.GetPosition().x, character.GetPosition().y);
				character = c;
				character.InitPosition(pt);
				break;
			}
		}
		// Example: an entrance at (5,3) tries (5,3) to (8,3), then (5,2) to (8,2), and so on up to
		// row 0, taking the first free cell.
		if (bPutAtEntrance) {
			bOk = false;
			int w = mCastle.mTileMap.GetWidth();
			int h = mCastle.mTileMap.GetHeight();
			// Scans rows from the entrance row up to row 0, four columns from the entrance x.
			// Off-map cells are skipped.
			for (int y = mCastle.mEntrance.y; y >= 0 && !bOk; y--) {
				for (int x = mCastle.mEntrance.x; x < mCastle.mEntrance.x + 4 && !bOk; x++) {
					if (x < 0 || y < 0 || x >= w || y >= h) continue;
					if (!IsOccupied(new Point(x, y))) {
						character.InitPosition(new Point(x, y));
						bOk = true;
					}
				}
			}
			// When the entrance strip is full, the whole map is scanned row by row from the
			// top-left; if that is full too, the character keeps its own position.
			if (!bOk) {
				for (int y = 0; y < h && !bOk; y++) {
					for (int x = 0; x < w && !bOk; x++) {
						if (!IsOccupied(new Point(x, y))) {
							character.InitPosition(new Point(x, y));
							bOk = true;
						}
					}
				}
			}
		}
		Point pt = character.GetPosition();
		mCharacterMap[pt.y][pt.x] = character.GetID();
		character.mLastDisplayedPosition.x = pt.x;
		character.mLastDisplayedPosition.y = pt.y;
		mCharacters.Add(character);
		// update the fog
		int playerID = character.GetOwnerID();
		PlayerBattleState pbs = FindPlayerBattleState(playerID);
		if (pbs == null) {
			// create a battle state for the player
			pbs = new PlayerBattleState(playerID, this);
			mPlayerStateList.Add(pbs);
		}
		pbs.GetKnownAreaMap().Update(character, true, false, 0, 0);
		return character;
	}


	/**
	 * The owner must already have a player state, which AddCharacter creates when the owner's
	 * first character arrives.
	 */
	public void UpdateFog(RoninCharacter character, int curStealth, int newStealth) {
		PlayerBattleState pbs = FindPlayerBattleState(character.GetOwnerID());
		pbs.GetKnownAreaMap().Update(character, false, false, curStealth, newStealth);
	}


	public PlayerBattleState FindPlayerBattleState(int playerID) {
		Enumeration en = mPlayerStateList.GetEnumeration();
		while(en.hasMoreElements()) {
			PlayerBattleState pbs = (PlayerBattleState)en.nextElement();
			if (pbs.GetPlayerID() == playerID)
				return pbs;
		}
		return null;
	}
	
	
	public void AddCharacters(CharacterSet cs, boolean bPutAtEntrance) {
		Enumeration en = cs.GetEnumeration();
		while(en.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)en.nextElement();
			AddCharacter(character, bPutAtEntrance);
		}
	}


	/**
	 * Both fog updates run before SetOwnerID, so the first lookup still finds the old owner; both
	 * owners need an existing player state.
	 */
	public void TransferOwnership(RoninCharacter character, int newOwnerID) {
		PlayerBattleState pbs = FindPlayerBattleState(character.GetOwnerID());
		pbs.GetKnownAreaMap().Update(character, false, true, character.GetPosition().x, character.GetPosition().y);
		pbs = FindPlayerBattleState(newOwnerID);
		pbs.GetKnownAreaMap().Update(character, true, false, character.GetPosition().x, character.GetPosition().y);
		character.SetOwnerID(newOwnerID);		
	}


	/**
	 * The tile is cleared only if it still holds this character's ID, so a character that has
	 * since taken the cell keeps it.
	 */
	public void RemoveCharacter(RoninCharacter character) {
		mCharacters.Remove(character);
		if (mCharacterMap[character.GetPosition().y][character.GetPosition().x] == character.GetID())
			mCharacterMap[character.GetPosition().y][character.GetPosition().x] = Integer.MIN_VALUE;
	}


}
