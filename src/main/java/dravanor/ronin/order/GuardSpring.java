package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;

/**
 * <code>GuardSpring</code> keeps a character at its posts beside a spring. An enemy at
 * or next to the spring is attacked wherever the guard stands; other enemies are dealt
 * with as the guard's aggression tells it, and afterwards the guard goes back to the
 * nearer post.
 */
public class GuardSpring extends Behavior
{
    public GuardSpring(Point spring, Point post1, Point post2)
    {
        mSpring = spring;
        mPost1 = post1;
        mPost2 = post2;
    }

    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new GuardSpring(mSpring, mPost1, mPost2);
    }

    public boolean IsPermanent()
    {
        return true;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // An enemy at the spring is attacked first.
        for (Enumeration e = rtsServer.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter enemy = (RoninCharacter) e.nextElement();
            Point pt = enemy.GetPosition();
            if (enemy.GetOwnerID() != roninCharacter.GetOwnerID() && enemy.GetHitPoints() > 0 &&
                    Math.abs(pt.x - mSpring.x) <= 1 && Math.abs(pt.y - mSpring.y) <= 1)
                return StrikeOrMoveToward(roninCharacter, rtsServer, enemy);
        }

        int delay = DoPassiveOrder(roninCharacter, rtsServer);
        if (delay > 0)
            return delay;

        Point ourPt = roninCharacter.GetPosition();
        if (ourPt.equals(mPost1) || ourPt.equals(mPost2))
            return 0;

        // Back to the nearer post.
        Point post = mPost1;
        if (Math.max(Math.abs(mPost2.x - ourPt.x), Math.abs(mPost2.y - ourPt.y)) <
                Math.max(Math.abs(mPost1.x - ourPt.x), Math.abs(mPost1.y - ourPt.y)))
            post = mPost2;
        return MoveToward(roninCharacter, rtsServer, post, 0);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private Point mSpring;
    private Point mPost1;
    private Point mPost2;

    public static final String NAME = "Guard Spring";
    private static int smiClassID;
}
