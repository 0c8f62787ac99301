package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

/**
 * <code>MoveWithoutAggression</code> is a <code>Move</code> that ignores enemies on
 * the way: it never fights, whatever the character's aggression.
 */
public class MoveWithoutAggression extends Move
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new MoveWithoutAggression();
    }

    /**
     * Never fights.
     */
    protected int DoPassiveOrder(RoninCharacter roninCharacter, BattleServer rtsServer)
    {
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

    public static final String NAME = "Move Without Aggression";
    private static int smiClassID;
}
