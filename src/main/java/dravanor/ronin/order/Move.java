package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraphPath;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Move</code> is an <code>Order</code> which causes a <code>RoninCharacter</code>
 * to move to a given square.
 */
public class Move extends Action
{
    public boolean IsMatchRequired()
    {
        return false;
    }

    /**
     * Obtain the <code>String</code> displayed to the user in the <code>OrderView</code>.
     *
     * @return <code>String</code> displayed to the user. Not HTML.
     */
    public String GetName()
    {
        return NAME;
    }

    /**
     * Obtain the <code>String</code> requesting <code>Marks</code> for the <code>Order</code>.
     * If the user is marking <code>Marks</code> for multiple <code>Order</code>s, the
     * <code>String</code> is used as the button label for the <code>Order</code>. Not HTML.
     *
     * @return <code>String</code> display on the <code>Order</code> button if being
     * multiply applied.
     */
    public String GetGoal()
    {
        return NAME;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int iClassID)
    {
        smiClassID = iClassID;
    }

    /**
     * Steps the <code>RoninCharacter</code> along the path to the target square.
     *
     * @param roninCharacter The <code>RoninCharacter</code> which this <code>Order</code>
     *                       belongs to.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // Avert your eyes from recent carnage
        if (mbDone)
            return 0;

        // First, see if an enemy comes into view. If he does, we'll strike at him.
        int aggression = roninCharacter.GetAggression();

        // Only positive aggression looks for enemies before moving. Any action taken drops the
        // path, so it is replanned from the new square.
        if (aggression > 0)
        {
            // Move to new enemy or strike old one
            int delay = DoPassiveOrder(roninCharacter, rtsServer);

            if (delay > 0)
            {
                // Recompute the path once the encounter is over
                mPath = null;

                // We have seen and possibly attacking our enemy.  Delay.
                return delay;
            } else
            {
                // Warrior doesn't see any viable enemies or can't attack.  Keep going to our target.
            }
        }

        // Find a path to the goal if we haven't yet.
        if (mPath == null)
            FindPath(roninCharacter, rtsServer, 0);

        // If that didn't work, we're already screwed.
        if (mPath == null)
        {
            // An unreachable goal ends the order. Later updates return zero through the done flag.
            roninCharacter.RemoveCurrentOrder(this);
            mbDone = true;
            return 0;
        }

        // Step to the first square.
        Point step = (Point) mPath.GetPointList().elementAt(miCurrentPathIndex);
        // The index advances only on a successful step, so a blocked square is retried on the next
        // update along the same path.
        int delay = ComplexOrder.Step(roninCharacter, rtsServer, step.x, step.y);

        // On a failed step, aggressive characters return zero because they already tried to fight
        // above. Others fall back to passive behaviour.
        if (delay > 0)
        {
            // Now done with this square
            miCurrentPathIndex++;

            // Are we there yet?
            if (miCurrentPathIndex == miPathLength)
            {
                // Yep
                mPath = null;
                // Reaching the end sets the done flag that Flee polls through IsDone.
                mbDone = true;
                roninCharacter.RemoveCurrentOrder(this);
            }

            return delay;
        }

        // In the case we failed to step, we can act passively (if so
        // configured).

        if (aggression > 0)
        {
            // Don't see anyone and can't move.  We're hosed.
            return 0;
        } else
        {
            // Moving passive guy
            return DoPassiveOrder(roninCharacter, rtsServer);
        }
    }

    // Get the path from our current location to the goal
    void FindPath(RoninCharacter roninCharacter, BattleServer rtsServer, int terrainMovement)
    {
        Point goal = new Point(mTarget.GetX(), mTarget.GetY());

        mPath = GetPath(roninCharacter, goal, rtsServer, terrainMovement);
        // Replanning restarts at the first point of the new path. The length is cached, and it is
        // zero when no path exists.
        miCurrentPathIndex = 0;

        if (mPath != null)
            miPathLength = mPath.GetPointList().size();
        else
            miPathLength = 0;
    }

    //~ Data Members ...........................................................

    // Path from current position to goal
    private RectGridGraphPath mPath;
    private int miPathLength;
    private int miCurrentPathIndex;
    private boolean mbDone;

    public Order Clone()
    {
        return new Move();
    }

    int GetPathLength()
    {
        return miPathLength;
    }

    int GetCurrentPathIndex()
    {
        return miCurrentPathIndex;
    }

    boolean IsDone()
    {
        return mbDone;
    }

    //~ Static Fields/Initializers .............................................

    public static final String NAME = "Move";

    private final static int DELAY = 500;
    private static int smiClassID;
}
