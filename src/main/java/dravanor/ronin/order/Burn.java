package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.FireEvent;
import dravanor.ronin.terrain.ActiveTerrainElement;

import java.awt.Point;
import java.io.IOException;

/**
 * <code>Burn</code> walks next to the target square and sets it on fire. Only
 * burnable terrain catches; a bridge burns down to water.
 */
public class Burn extends Action
{
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new Burn();
    }

    /**
     * Any square may be set alight.
     */
    public boolean IsMatchRequired()
    {
        return false;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        Point pt = new Point(mTarget.GetX(), mTarget.GetY());
        Point ourPt = roninCharacter.GetPosition();

        // Within one square on both axes, diagonals included, the torch reaches.
        if (Math.abs(pt.x - ourPt.x) > 1 || Math.abs(pt.y - ourPt.y) > 1)
            return MoveToward(roninCharacter, rtsServer, pt, 1);

        StartFire(rtsServer, pt.x, pt.y);
        roninCharacter.RemoveCurrentOrder(this);
        return DELAY;
    }

    /**
     * Starts a fire on the square through the castle's fire, which the castle adds as its
     * first active terrain element.
     */
    static void StartFire(BattleServer rtsServer, int x, int y)
    {
        Castle castle = rtsServer.GetBattleState().GetCastle();
        int fireID = ((ActiveTerrainElement) castle.GetActiveTerrain().nextElement()).GetID();

        rtsServer.HandleEvent(new FireEvent(fireID, (short) x, (short) y, true));
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Burn";
    private static final int DELAY = 1000;
    private static int smiClassID;
}
