package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Traverse</code> moves a <code>RoninCharacter</code> one step to the adjacent
 * square in its target. A square can be entered by a traverse order only when the
 * square's passive orders hold one of the same kind; the mask holds the traversal bits
 * of that kind (1 ground, 2 water, 4 wall).
 */
public abstract class Traverse extends Order
{
    /**
     * The traversal bits this order crosses.
     */
    public abstract int GetMask();

    public String GetGoal()
    {
        return GOAL;
    }

    /**
     * Steps onto the target square if nobody stands there. Entering active terrain
     * alerts the enemies that respond to it.
     *
     * @return The time the step takes, or zero if the square is taken.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        BattleState state = rtsServer.GetBattleState();
        int x = mTarget.GetX();
        int y = mTarget.GetY();

        if (state.IsOccupied(new Point(x, y)))
            return 0;

        rtsServer.HandleEvent(new CharacterMove(roninCharacter.GetID(), x, y));

        Castle castle = state.GetCastle();
        if (castle.IsActiveTerrain(x, y))
            RespondToTerrain.Alert(roninCharacter, rtsServer, castle.GetActiveTerrain(x, y).GetID());

        return GetDelay(roninCharacter);
    }

    /**
     * Whatever the character's speed, a swim or climb step takes as long as its animation.
     */
    protected int GetDelay(RoninCharacter roninCharacter)
    {
        return RoninCharacter.DEFAULT_DELAY;
    }

    public static final String GOAL = "Traverse";
}
