package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Heal</code> walks next to the target character and restores its hit points
 * until it is whole again.
 */
public class Heal extends Action
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Heal();
    }

    /**
     * The target is a character, not a square.
     */
    public boolean IsMatchRequired()
    {
        return false;
    }

    /**
     * Healing is an attack with negative damage, which raises the hit points up to their
     * maximum. The order ends when the target is whole, dead or gone.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        RoninCharacter patient = mTarget.GetCharacter(rtsServer.GetBattleState());
        if (patient == null || patient.GetHitPoints() == 0 || patient.GetHitPoints() == patient.GetMaxHitPoints())
        {
            roninCharacter.RemoveCurrentOrder(this);
            return 0;
        }

        Point pt = patient.GetPosition();
        Point ourPt = roninCharacter.GetPosition();
        if (Math.abs(pt.x - ourPt.x) > 1 || Math.abs(pt.y - ourPt.y) > 1)
            return MoveToward(roninCharacter, rtsServer, pt, 1);

        rtsServer.HandleEvent(new CharacterAttack(roninCharacter.GetID(), patient.GetID(), -HEAL_AMOUNT, false, pt.x, pt.y));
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

    public static final String NAME = "Heal";
    private static final int HEAL_AMOUNT = 20;
    private static final int DELAY = 1000;
    private static int smiClassID;
}
