package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;

/**
 * <code>RespondToEnemy</code> waits until an enemy comes into view, then carries out
 * its response once. With a name, only an enemy of that name counts.
 */
public class RespondToEnemy extends Behavior
{
    public RespondToEnemy(Order response)
    {
        this(response, null);
    }

    public RespondToEnemy(Order response, String name)
    {
        mResponse = response;
        mName = name;
    }

    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new RespondToEnemy(mResponse, mName);
    }

    /**
     * An enemy is in view when it is alive, no more than five squares away on either
     * axis and can be seen. The response then takes this order's place on the stack.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point ourPt = roninCharacter.GetPosition();

        for (Enumeration e = rtsServer.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter enemy = (RoninCharacter) e.nextElement();
            Point pt = enemy.GetPosition();
            if (enemy.GetOwnerID() != roninCharacter.GetOwnerID() && enemy.GetHitPoints() > 0 &&
                    (mName == null || mName.equals(enemy.GetName())) &&
                    Math.max(Math.abs(pt.x - ourPt.x), Math.abs(pt.y - ourPt.y)) <= VIEW_RANGE &&
                    enemy.CanBeSeenBy(roninCharacter))
            {
                roninCharacter.SetCurrentOrder(mResponse);
                return mResponse.Update(roninCharacter, rtsServer);
            }
        }
        return 0;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private Order mResponse;
    private String mName;

    public static final String NAME = "Respond To Enemy";
    private static final int VIEW_RANGE = 5;
    private static int smiClassID;
}
