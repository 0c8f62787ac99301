package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraph;
import dravanor.util.RectGridGraphPathFinder;

import java.awt.Point;

/**
 * A castle's map as one character may cross it. A square is closed when none of its traversal
 * bits is one the character can cross, or, with a character map given, when another character
 * stands on it.
 */
public class CastleTileMapGridGraph implements RectGridGraph {
	private RoninCharacter mCharacter;
	private Castle mCastle;
	private int[][] mCharacterMap;

	/**
	 * Swimming or climbing take twice as long as walking, so those squares cost twice as much.
	 * The path finder weighs each square of distance still to go at 4 and gives up after a few
	 * nodes per square, so costs below 4 keep its search headed for the goal: around walls it
	 * then finds more paths within that limit.
	 */
	private static final int WALK_COST = 1;
	private static final int OTHER_COST = 2;
	private static final int WALK_MASK = 1;


	/**
	 * characterMap is indexed [y][x] and may be null.
	 */
	public CastleTileMapGridGraph(RoninCharacter character, Castle castle, int[][] characterMap) {
		mCharacter = character;
		mCastle = castle;
		mCharacterMap = characterMap;
	}


	public int GetWidth() {
		return mCastle.GetWidth();
	}


	public int GetHeight() {
		return mCastle.GetHeight();
	}


	public int GetCost(Point pt) {
		int mask = mCastle.GetTraversalMask(pt.x, pt.y) & mCharacter.miTraversalMask;
		if (mask == 0)
			return RectGridGraphPathFinder.INVALID_COST;
		if (mCharacterMap != null && mCharacterMap[pt.y][pt.x] != Integer.MIN_VALUE && mCharacterMap[pt.y][pt.x] != mCharacter.GetID())
			return RectGridGraphPathFinder.INVALID_COST;
		if ((mask & WALK_MASK) != 0)
			return WALK_COST;
		return OTHER_COST;
	}
}
