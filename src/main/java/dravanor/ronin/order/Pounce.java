package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Pounce</code> is an ambush: the character rushes to a point, paying no heed to
 * enemies on the way, and fights from there once it arrives.
 */
public class Pounce extends Action
{
    /**
     * The point is kept, not copied.
     */
    public Pounce(Point destination)
    {
        mDestination = destination;
    }

    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Pounce(mDestination);
    }

    /**
     * The order ends within one square of the point, or when no step brings the
     * character closer.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point ourPt = roninCharacter.GetPosition();
        int delay = 0;

        if (Math.abs(mDestination.x - ourPt.x) > 1 || Math.abs(mDestination.y - ourPt.y) > 1)
            delay = MoveToward(roninCharacter, rtsServer, mDestination, 1);

        if (delay == 0)
            roninCharacter.RemoveCurrentOrder(this);
        return delay;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private Point mDestination;

    public static final String NAME = "Pounce";
    private static int smiClassID;
}
