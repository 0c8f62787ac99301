/*
 * Keeps a character on its square: each update strikes the closest enemy that GetClosestEnemy
 * finds, and with none it does nothing, never moving.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * <code>DefendPosition</code> holds the character's square: it strikes the closest
 * enemy in reach and never moves.
 */
public class DefendPosition extends Behavior
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new DefendPosition();
    }

    /**
     * Permanent, so it replaces the character's whole stack, and other orders stacked on it
     * uncover it when done.
     */
    public boolean IsPermanent()
    {
        return true;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        RoninCharacter enemy = GetClosestEnemy(roninCharacter, rtsServer);
        // A zero delay means nothing was done this turn.
        if (enemy == null)
            return 0;
        return StrikeEnemy(roninCharacter, rtsServer, enemy);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Defend Position";
    private static int smiClassID;
}
