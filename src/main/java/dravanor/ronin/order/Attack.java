package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * <code>Attack</code> pursues the target character and strikes it with the best strike
 * order in reach until it is dead or gone.
 */
public class Attack extends Action
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Attack();
    }

    /**
     * The target is a character, not a square.
     */
    public boolean IsMatchRequired()
    {
        return false;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        RoninCharacter enemy = mTarget.GetCharacter(rtsServer.GetBattleState());
        if (enemy == null || enemy.GetHitPoints() == 0)
        {
            roninCharacter.RemoveCurrentOrder(this);
            return 0;
        }

        return StrikeOrMoveToward(roninCharacter, rtsServer, enemy);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Attack";
    private static int smiClassID;
}
