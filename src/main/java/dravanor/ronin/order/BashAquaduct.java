package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.Aquaduct;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>BashAquaduct</code> is the passive order of a bashable aquaduct square: the
 * character walks next to the square and breaks it, which moves the spring.
 */
public class BashAquaduct extends Action
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new BashAquaduct();
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point pt = new Point(mTarget.GetX(), mTarget.GetY());
        Point ourPt = roninCharacter.GetPosition();

        if (Math.abs(pt.x - ourPt.x) > 1 || Math.abs(pt.y - ourPt.y) > 1)
            return MoveToward(roninCharacter, rtsServer, pt, 1);

        // The target square must be part of an aquaduct.
        ((Aquaduct) rtsServer.GetBattleState().GetCastle().GetActiveTerrain(pt.x, pt.y)).Bash(pt.x, pt.y);
        roninCharacter.RemoveCurrentOrder(this);
        return DELAY;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Bash Aquaduct";
    private static final int DELAY = 1000;
    private static int smiClassID;
}
