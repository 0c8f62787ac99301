package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.Door;

import java.awt.Point;
import java.io.IOException;

/**
 * Close the door
 */
public class CloseDoor extends ComplexOrder
{
    /**
     * Only the door's ID is kept. The Door is looked up again in the server's current castle when
     * it is closed.
     */
    public CloseDoor(Door door)
    {
        // Store ID of door
        miDoorID = door.GetID();

        // Two squares from which the door can be closed
        mPoint1 = new Point(door.GetX() + 1, door.GetY() + 1);
        mPoint2 = new Point(door.GetX() + 2, door.GetY() + 1);
    }

    /**
     * Obtain the <code>String</code> displayed to the user in the <code>OrderView</code>.
     *
     * @return <code>String</code> displayed to the user. Not HTML.
     */
    public String GetName()
    {
        return NAME;
    }

    /**
     * Obtain the <code>String</code> requesting <code>Marks</code> for the <code>Order</code>.
     * If the user is marking <code>Marks</code> for multiple <code>Order</code>s, the
     * <code>String</code> is used as the button label for the <code>Order</code>. Not HTML.
     *
     * @return <code>String</code> display on the <code>Order</code> button if being
     * multiply applied.
     */
    public String GetGoal()
    {
        return NAME;
    }

    public Order Clone()
    {
        return null;
    }

    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // Squares are tried in order. A zero from the first square means no move was made, so the
        // second square is tried, then passive fighting.
        int delay = TryPoint(mPoint1, roninCharacter, rtsServer);

        if (delay == 0)
            delay = TryPoint(mPoint2, roninCharacter, rtsServer);

        if (delay == 0)
            delay = DoPassiveOrder(roninCharacter, rtsServer);

        // If all fails, do nothing
        return delay;
    }

    private int TryPoint(Point pt, RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // Are we close enough to the point?
        int deltaX = Math.abs(pt.x - roninCharacter.GetPosition().x);
        int deltaY = Math.abs(pt.y - roninCharacter.GetPosition().y);

        // Being within one square on both axes counts as reached, diagonals included.
        if (deltaX <= 1 && deltaY <= 1)
        {
            // Close the door
            Door door = (Door) rtsServer.GetBattleState().GetCastle().GetActiveTerrain(miDoorID);
            // The cast assumes the terrain with this ID is a Door.
            door.TriggerClose();

            // Finished with this order
            roninCharacter.SetCurrentOrder(new Loiter());

            return 500;
        } else
        {
            // Try and move to it
            return MoveToward(roninCharacter, rtsServer, pt, 1);
        }
    }

    private int miDoorID;
    private Point mPoint1;
    private Point mPoint2;

    private static final String NAME = "Close Door";
    private static int smiClassID;

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
}
