package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>ShootFlamingArrow</code> shoots a burning arrow at a square up to five squares
 * away and sets it on fire, moving closer first if need be.
 */
public class ShootFlamingArrow extends Action
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new ShootFlamingArrow();
    }

    /**
     * Any square may be shot at.
     */
    public boolean IsMatchRequired()
    {
        return false;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point pt = new Point(mTarget.GetX(), mTarget.GetY());
        Point ourPt = roninCharacter.GetPosition();

        if (Math.max(Math.abs(pt.x - ourPt.x), Math.abs(pt.y - ourPt.y)) > ShootArrow.MAX_RANGE)
            return MoveToward(roninCharacter, rtsServer, pt, ShootArrow.MAX_RANGE);

        // The arrow is shown flying to the square; with no victim it changes no character.
        rtsServer.HandleEvent(new CharacterAttack(roninCharacter.GetID(), Integer.MIN_VALUE, 0, true, pt.x, pt.y));
        Burn.StartFire(rtsServer, pt.x, pt.y);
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

    public static final String NAME = "Flaming Arrow";
    private static final int DELAY = 1500;
    private static int smiClassID;
}
