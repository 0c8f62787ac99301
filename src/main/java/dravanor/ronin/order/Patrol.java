package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Patrol</code> walks back and forth between the square where the character
 * first ran it and the target square, dealing with enemies on the way as its
 * aggression tells it.
 */
public class Patrol extends Behavior
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Patrol();
    }

    public boolean IsPermanent()
    {
        return true;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point ourPt = roninCharacter.GetPosition();

        // Init gives no start, so the first square the order runs on is the other end.
        if (mStart == null)
            mStart = new Point(ourPt.x, ourPt.y);

        int delay = DoPassiveOrder(roninCharacter, rtsServer);
        if (delay > 0)
            return delay;

        Point goal;
        if (mbReturning)
            goal = mStart;
        else
            goal = new Point(mTarget.GetX(), mTarget.GetY());

        // Turn round at either end.
        if (goal.equals(ourPt))
        {
            mbReturning = !mbReturning;
            return 0;
        }

        return MoveToward(roninCharacter, rtsServer, goal, 0);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private Point mStart;
    private boolean mbReturning;

    public static final String NAME = "Patrol";
    private static int smiClassID;
}
