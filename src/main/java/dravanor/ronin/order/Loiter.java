package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * <code>Loiter</code> is the default behavior: the character stays where it is and
 * deals with enemies as its aggression tells it. It is permanent, so it is always at
 * the bottom of the character's stack.
 */
public class Loiter extends Behavior
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Loiter();
    }

    public boolean IsPermanent()
    {
        return true;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        return DoPassiveOrder(roninCharacter, rtsServer);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Loiter";
    private static int smiClassID;
}
