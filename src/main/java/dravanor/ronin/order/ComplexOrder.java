package dravanor.ronin.order;

import dravanor.graphics.TileMap;
import dravanor.ronin.BattleServer;
import dravanor.ronin.CastleTileMapGridGraph;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraphPath;
import dravanor.util.RectGridGraphPathFinder;

import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;

/**
 * <code>ComplexOrder</code> is an abstract class for all <code>Order</code>s
 * which manipulate the <code>RoninCharacter</code> and the <code>GameState</code>
 * in a non-trivial way. This class is provides a number of useful
 * support methods.
 */
public abstract class ComplexOrder extends Order
{
    /**
     * Used by passive dude to attack nearby enemies.
     */
    protected int DoPassiveOrder(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // Find a suitable enemy
        RoninCharacter enemy = GetClosestEnemy(roninCharacter, rtsServer);
        // Zero means nothing was done: there is no visible, living enemy within five squares.
        if (enemy == null)
            return 0;

        // Find his aggression
        int aggression = roninCharacter.GetAggression();

        // Mindless aggression?
        if (aggression == 0)
            return StrikeEnemy(roninCharacter, rtsServer, enemy);

        // Set an ABSolute aggression value
        int abs = Math.abs(aggression);

        // Compute range to the enemy
        Point enemyPt = enemy.GetPosition();
        // Positive aggression closes in and strikes. Negative aggression retreats and strikes only
        // when cornered.
        Point ourPt = roninCharacter.GetPosition();
        int range = Math.max(Math.abs(enemyPt.x - ourPt.x), Math.abs(enemyPt.y - ourPt.y));

        // Return if he is out of range
        if (range > HIGH_AGGRESSION_RANGE) return 0;
        // Range is the larger of the two axis distances. Magnitude 1 reacts only within three
        // squares and larger magnitudes within five. Zero skips both limits, but GetClosestEnemy
        // already caps the range at five.
        if (abs == 1 && range > LOW_AGGRESSION_RANGE) return 0;

        // Based on agression level of dude
        if (aggression > 0)
            return StrikeOrMoveToward(roninCharacter, rtsServer, enemy);
        else
            return MoveAwayFromOrStrike(roninCharacter, rtsServer, enemy);
    }

    /**
     * Try and strike enemy. If out of reach, move toward him.
     */
    protected int StrikeOrMoveToward(RoninCharacter roninCharacter, BattleServer rtsServer, RoninCharacter enemy) throws IOException
    {
        // Try and strike the enemy
        int delay = StrikeEnemy(roninCharacter, rtsServer, enemy);
        // Nonzero means a strike order ran. Only a zero falls through to approaching.
        if (delay != 0) return delay;

        // Must be out of combat range. Try to move closer: next to him, as his own square is
        // taken and no path round the others ends there.
        Point pt = enemy.GetPosition();

        delay = MoveToward(roninCharacter, rtsServer, pt, 1);

        return delay;
    }

    /*****************************************************************************
     * Try to move away from enemy. If that doesn't work, strike him.
     ****************************************************************************/
    protected int MoveAwayFromOrStrike(RoninCharacter roninCharacter, BattleServer rtsServer, RoninCharacter enemy) throws IOException
    {
        Point pt = enemy.GetPosition();

        // Move away from enemy and don't bump into enemy
        int delay = MoveAwayFrom(roninCharacter, rtsServer, pt);
        // Zero means no step was taken, so the character fights instead.
        if (delay != 0) return delay;

        // Strike enemy that has us cornered
        return StrikeEnemy(roninCharacter, rtsServer, enemy);
    }

    /*****************************************************************************
     * Move away from immediate enemy.
     ****************************************************************************/
    protected int MoveAwayFrom(RoninCharacter roninCharacter, BattleServer rtsServer, Point pt) throws IOException
    {
        // Move in opposite direction
        Point ourPt = roninCharacter.GetPosition();

        // Compute our offset (two squares is usually enough)
        int dx = ourPt.x - pt.x;
        // Each axis offset is pushed to at least two squares away from the enemy, and a zero
        // difference counts as positive.
        int tilesAway = 2;

        // Compute delta-X.
        if (dx < 0)
            dx = Math.min(-tilesAway, dx);
        else
            dx = Math.max(tilesAway, dx);

        // And delta-Y.
        int dy = ourPt.y - pt.y;
        if (dy < 0)
            dy = Math.min(-tilesAway, dy);
        else
            dy = Math.max(tilesAway, dy);

        // Add offset to our current position, producing new goal (still could be impossible)
        int x = ourPt.x + dx;
        int y = ourPt.y + dy;

        // Check grid bounds for the TileMap
        TileMap tilemap = rtsServer.GetBattleState().GetMap();
        int mapWidth = tilemap.GetWidth();
        int mapHeight = tilemap.GetHeight();

        // Peg coordinates to be on TileMap
        x = Math.max(0, Math.min(mapWidth - 1, x));
        y = Math.max(0, Math.min(mapHeight - 1, y));

        // Attempt to move to this location
        int delay = MoveToward(roninCharacter, rtsServer, new Point(x, y), 0);

        return delay;
    }

    // Used by below to focus search for closest enemy
    private final static int LOW_AGGRESSION_RANGE = 3;
    private final static int HIGH_AGGRESSION_RANGE = 5;

    /**
     * Approach the target
     */
    protected int MoveToward(RoninCharacter roninCharacter, BattleServer rtsServer, Point pt, int mode) throws IOException
    {
        // Can try once or twice
        for (int maxTries = 0; maxTries < 2; ++maxTries)
        {

            // First try to step towards enemy
            // But only if we haven't reached him
            if (pt.x == miMoveTowardX &&
                    pt.y == miMoveTowardY &&
                    !mMoveTowardPoints.empty())
            {
                // Pop next square and see if he can go there
                Point pt2 = (Point) mMoveTowardPoints.pop();

                // Try and step on it. Delay from step as now think we can
                int delay = Step(roninCharacter, rtsServer, pt2.x, pt2.y);

                // Step will fail if something gets in the way
                // Otherwise, we continue to step toward enemy
                if (delay > 0) return delay;
            }

            // Reached when nothing is cached, the target changed, or the cached step failed. Stale
            // steps are dropped before replanning. Only the first pass can use steps cached by an
            // earlier call with the same target.
            mMoveTowardPoints.removeAllElements();

            // Went all out
            if (maxTries == 2) return 0;

            // Compute path toward enemy chopping off the end.
            miMoveTowardX = pt.x;
            miMoveTowardY = pt.y;

            // Only the first half of the path is stacked. Once that half is walked the stack is
            // empty, and the next call plans again from the new position. A plan made on the
            // second pass after a failed step stays stacked for the next call.
            RectGridGraphPath path = GetPath(roninCharacter, pt, rtsServer, mode);
            if (path == null) return 0;

            // Pushe first half of path
            path.StackFirstHalf(mMoveTowardPoints);
        }

        // Not reached
        return 0;
    }

    // Previous "move toward" goal
    private int miMoveTowardX;
    /**
     * These start at (0,0) with an empty stack, so the first call always plans a path.
     */
    private int miMoveTowardY;

    // First portion of path to enemy
    private Stack mMoveTowardPoints = new Stack();

    /**
     * Move to an adjacent square (which we think is open).
     */
    protected static int Step(RoninCharacter roninCharacter, BattleServer rtsServer, int x, int y) throws IOException
    {
        // Don't "step" off the boundary
        TileMap tilemap = rtsServer.GetBattleState().GetMap();

        // Squares off the map return zero without consulting any order.
        if (x < 0 || y < 0 || x >= tilemap.GetWidth() || y >= tilemap.GetHeight())
        {

            return 0;
        }

        // Getting the order list from character is fast. Getting orders
        // from a neighboring tile also a quick. Getting character orders
        // is very time consuming, so don't.
        OrderList ol1 = roninCharacter.GetTraverseOrderList();

        OrderList olTemp = new OrderList();
        rtsServer.GetBattleState().GetCastle().GetOrders(x, y, olTemp);
        // The tile's orders are filtered to those with goal Traverse, while the character's
        // traverse list is used as given.
        OrderList ol2 = olTemp.GetOrdersByGoal("Traverse");

        OrderList ol = new OrderList(ol1, ol2);

        if (ol.GetLength() > 0)
        {
            // Try and travel to adjacent space
            Order mot = ol.GetFirstOrder();

            // Only the first order of the combined list is tried. Zero is returned if the list is
            // empty.
            mot.Init(roninCharacter.GetID(), new OrderTarget(0, (short) x, (short) y));
            int delay = mot.Update(roninCharacter, rtsServer);

            return delay;
        } else
        {
            return 0;
        }
    }

    /**
     * Try and strike another character. Return 0 if we are out of range.
     */
    protected static int StrikeEnemy(RoninCharacter roninCharacter, BattleServer rtsServer, RoninCharacter enemy) throws IOException
    {
        // Send a strike order to the character
        Point pt = enemy.GetPosition();
        Point myPt = roninCharacter.GetPosition();
        // Range is the larger axis distance, so diagonal neighbours are at range 1.
        int realRange = Math.max(Math.abs(pt.x - myPt.x), Math.abs(pt.y - myPt.y));

        // Check each strike order in the list
        for (Enumeration enm = roninCharacter.GetStrikeOrderList().GetEnumeration(); enm.hasMoreElements(); )
        {
            Order mot = (Order) enm.nextElement();
            int minRange = mot.GetMinDistance();
            int maxRange = mot.GetMaxDistance();

            // Check if order will reach
            if (mot.IsBounded() &&
                    (minRange > realRange || maxRange < realRange))
            {
                // Bounded orders whose range does not contain the distance are skipped, and
                // unbounded ones always qualify.
                continue;
            }

            // Enter the other character as our foe
            mot.Init(roninCharacter.GetID(), new OrderTarget(enemy));

            // If we are in range, the Order will be performed
            int delay = mot.Update(roninCharacter, rtsServer);

            // The first qualifying order decides the result even when its update returns zero.
            // Later orders are not tried.
            return delay;
        }

        // Couldn't find a suitable orders
        return 0;
    }

    /*****************************************************************************
     * Scan the Battle state and return the closest living Character of another
     * owner that our character can see. Return null if none is found.
     ****************************************************************************/
    protected static RoninCharacter GetClosestEnemy(RoninCharacter roninCharacter, BattleServer rtsServer)
    {
        // Cycle through enemy, but note we won't randomize
        // chose of threat level, just range
        int minRange = Integer.MAX_VALUE;
        RoninCharacter enemy = null;

        Point ourPt = roninCharacter.GetPosition();

        for (Enumeration enm = rtsServer.GetBattleState().GetCharacters().GetEnumeration(); enm.hasMoreElements(); )
        {
            RoninCharacter enemyIter = (RoninCharacter) enm.nextElement();

            // Must be on a different team
            if (enemyIter.GetOwnerID() == roninCharacter.GetOwnerID())
                continue;

            // Character must still be alive
            if (enemyIter.GetHitPoints() == 0)
                continue;

            // See if in range (note selecting an enemy is NOT random)
            Point enemyPt = enemyIter.GetPosition();
            // This value is the larger axis distance, not a square. The strict comparison keeps
            // the earlier character on ties, and visibility is tested only for a nearer candidate.
            int range = Math.max(Math.abs(ourPt.x - enemyPt.x), Math.abs(ourPt.y - enemyPt.y));

            if (range <= HIGH_AGGRESSION_RANGE && range < minRange)
            {
                // Make sure our character can see the enemy
                if (enemyIter.CanBeSeenBy(roninCharacter))
                {
                    minRange = range;
                    enemy = enemyIter;
                }
            }
        }

        return enemy;
    }

    // Get a path to the goal using RectGridGraphPathFinder.
    protected RectGridGraphPath GetPath(RoninCharacter roninCharacter, Point pt, BattleServer rtsServer, int mode)
    {
        Point ourPt = roninCharacter.GetPosition();

        RectGridGraphPath path = RectGridGraphPathFinder.FindPath(new CastleTileMapGridGraph(roninCharacter, rtsServer.GetBattleState().GetCastle(), rtsServer.GetBattleState().GetCharacterMap()), ourPt, pt, mode);

        // If no path is found, retry without the character map
        if (path == null)
            path = RectGridGraphPathFinder.FindPath(new CastleTileMapGridGraph(roninCharacter, rtsServer.GetBattleState().GetCastle(), null), ourPt, pt, mode);

        return path;
    }
}
