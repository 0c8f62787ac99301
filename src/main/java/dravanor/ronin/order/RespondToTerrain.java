package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;
import java.util.Enumeration;

/**
 * <code>RespondToTerrain</code> sits in a character's active orders and names an
 * active terrain element. When an enemy of the character steps onto that element, the
 * character takes up the response (see <code>Alert</code>, called by each step).
 */
public class RespondToTerrain extends Behavior
{
    public RespondToTerrain(int activeTerrainID, Order response)
    {
        miTerrainID = activeTerrainID;
        mResponse = response;
    }

    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new RespondToTerrain(miTerrainID, mResponse);
    }

    /**
     * The order only waits in the active list; run on its own it does nothing.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        return 0;
    }

    /**
     * Tells every living character of another owner than the intruder that responds to
     * this terrain element to take up its response, unless it is already at it.
     */
    static void Alert(RoninCharacter intruder, BattleServer rtsServer, int activeTerrainID)
    {
        for (Enumeration e = rtsServer.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter roninCharacter = (RoninCharacter) e.nextElement();
            if (roninCharacter.GetOwnerID() == intruder.GetOwnerID() || roninCharacter.GetHitPoints() == 0)
                continue;

            for (Enumeration e2 = roninCharacter.GetActiveOrderList().GetEnumeration(); e2.hasMoreElements(); )
            {
                Order order = (Order) e2.nextElement();
                if (order instanceof RespondToTerrain && ((RespondToTerrain) order).miTerrainID == activeTerrainID &&
                        roninCharacter.GetCurrentOrder() != ((RespondToTerrain) order).mResponse)
                    roninCharacter.SetCurrentOrder(((RespondToTerrain) order).mResponse);
            }
        }
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private int miTerrainID;
    private Order mResponse;

    public static final String NAME = "Respond To Terrain";
    private static int smiClassID;
}
