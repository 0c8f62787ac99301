package dravanor.ronin.order;

import dravanor.graphics.TileMap;
import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterEscape;
import dravanor.ronin.terrain.TerrainElement;

import java.awt.Point;
import java.io.IOException;
import java.util.Random;

/**
 * <code>Flee</code> is an <code>Order</code> which causes the
 * <code>RoninCharacter</code> to move toward the edge of the world. When
 * at the edge, the <code>RoninCharacter</code> leaves the combat.
 */
public class Flee extends Behavior
{
//~ Static Fields/Initializers -------------------------------------------------------------------------------------------------------------------------

    private static int smiClassID;
    private static Random smRandom = new Random();
    public static final String NAME = "Leave";

//~ Methods --------------------------------------------------------------------------------------------------------------------------------------------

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
     * Each implementation of this interface should be assigned a unique
     * class ID.
     *
     * @return The <code>int</code> class ID.
     */
    protected int GetClassID()
    {
        return smiClassID;
    }


    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    /**
     * Obtain a bit flags defining the behavior and requirements of a particular order.
     *
     * @see {@link dravanor.ronin.order.Behavior}
     */
    public int GetFlags()
    {
        return 32;
    }

    /**
     * Moves the <code>RoninCharacter</code> toward the map edge and lets him
     * escape once he reaches it.
     *
     * @param roninCharacter The <code>RoninCharacter</code> executing the <code>Order</code>.
     * @param rtsServer      The <code>BattleServer</code> on which the game is being played.
     * @return The delay to pause before sending the next <code>Order.Update(...)</code> message. In milliseconds.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException
    {
        // Do we ever stop running?
        miAgressivenessLevel = roninCharacter.GetAggression();

        // Get the castle
        Castle castle = rtsServer.GetBattleState().GetCastle();

        // Are we at the edge?
        Point ourPt = roninCharacter.GetPosition();

        // Get the size of the map
        int xSize = castle.mTileMap.GetWidth();
        // The leave branch runs on any edge square, or at once when the server is not in battle.
        // It always returns zero.
        int ySize = castle.mTileMap.GetHeight();

        // See if we are at the map boundary
        if (ourPt.x == 0 || ourPt.y == 0 ||
                ourPt.x == xSize - 1 || ourPt.y == ySize - 1 ||
                !rtsServer.mbIsInBattle)
        {
            // Are we leaving alone?
            if (rtsServer.GetBattle().mClient.mPlayer.GetArmy().IsFull())
            {
                // Then we probably bailed out. Stop trying.
                roninCharacter.RemoveCurrentOrder(this);
            } else
            {
                rtsServer.HandleEvent(new CharacterEscape(roninCharacter.miID));
                // Done, so the character does not flee again when it next joins a battle.
                roninCharacter.RemoveCurrentOrder(this);
            }

            return 0;
        }

        // The exit and path are chosen once and reused until the Move reports done.
        if (mMove == null)
        {
            // Find a path the edge of the map. We find a distance to each edge and
            // then pick the one with the smallest travel.

            // Maximum offset from goal.
            short maxOffset = 20;

            // Position from where we will exit
            int startX = 0;
            int startY = 0;

            // Location of exit.
            short xExit = maxOffset;
            short yExit = maxOffset;

            // See if we know where we're headed.
            boolean bFound = false;

            // Calculate the distance to the edge we're closest to.
            int xOffset, yOffset;
            int xEdge, yEdge;

            // Each offset measures toward the nearer side. On the far side it is taken from the
            // map size, so it is one more than the steps to the last row or column.
            if (ourPt.x <= xSize / 2)
            {
                xOffset = ourPt.x;
                xEdge = 0;
            } else
            {
                xOffset = xSize - ourPt.x;
                xEdge = xSize - 1;
            }

            if (ourPt.y <= ySize / 2)
            {
                yOffset = ourPt.y;
                yEdge = 0;
            } else
            {
                yOffset = ySize - ourPt.y;
                yEdge = ySize - 1;
            }

            // If the X offset is more that the Y offset, go vertical.

            if (xOffset > yOffset)
            {
                // Get the starting X
                startX = ourPt.x - yOffset;

                // Pick first test X as max offset to the left.
                for (int i = 0; i <= yOffset * 2 + 1; i++)
                {
                    // Candidate exit square.
                    xExit = (short) (startX + i);
                    // Candidates run along the nearer horizontal edge from ourPt.x - yOffset to
                    // ourPt.x + yOffset + 1. Squares off the map fail the crossability test.
                    yExit = (short) yEdge;

                    boolean bCanCross = TestForCrossability(xExit, yExit, roninCharacter, rtsServer);

                    if (bCanCross)
                    {
                        // We will go out this end.
                        bFound = true;
                        // Pushing i past the bound ends the loop, so the lowest crossable
                        // candidate wins and its coordinates stay in xExit and yExit.
                        i = yOffset * 2 + 2; // exit loop
                    }
                }
            } else
            {
                // Get the starting Y
                startY = ourPt.y - xOffset;

                // Pick first test Y as max offset upward.
                for (int i = 0; i <= xOffset * 2 + 1; i++)
                {
                    // Candidate exit square.
                    yExit = (short) (startY + i);
                    // The same search runs along the nearer vertical edge, and equal offsets also
                    // take this branch.
                    xExit = (short) xEdge;

                    boolean bCanCross = TestForCrossability(xExit, yExit, roninCharacter, rtsServer);

                    if (bCanCross)
                    {
                        // We will go out this end.
                        bFound = true;
                        i = xOffset * 2 + 2; // exit loop
                    }
                }
            }

            if (bFound)
            {
                mMove = new Move();
                mMove.Init(roninCharacter.GetID(),
                        new OrderTarget(new Point(xExit, yExit)));
                mMove.FindPath(roninCharacter, rtsServer, 0);
            } else
            {
                // We need a random place to leave.  It will surely be blocked.
                short xRandom, yRandom;

                // 50-50 chance of going in X or Y direction.
                if ((smRandom.nextInt() & 0x1) == 0)
                {
                    // X is random, Y is at edge.
                    xRandom = (short) (Math.abs(smRandom.nextInt()) % xSize);
                    // nextInt() & 1 is 0 or 1, which picks the first or last row. The other
                    // coordinate lies anywhere along that edge.
                    yRandom = (short) ((smRandom.nextInt() & 0x1) * (ySize - 1));
                } else
                {
                    // Y is random, X is at edge.
                    xRandom = (short) ((smRandom.nextInt() & 0x1) * (xSize - 1));
                    yRandom = (short) (Math.abs(smRandom.nextInt()) % ySize);
                }

                mMove = new Move();
                mMove.Init(roninCharacter.GetID(),
                        new OrderTarget(new Point(xRandom, yRandom)));
                mMove.FindPath(roninCharacter, rtsServer, 0);
            }
        } else if (mMove.IsDone())
        {
            //  Find a new place to go.
            mMove = null;
        }

        // When a Move has finished, this update falls to the 500 delay, and a new exit is chosen
        // on the next update.
        if (mMove != null)
            return mMove.Update(roninCharacter, rtsServer);
        else
            return 500; // Couldn't find a path.  Delay and let character bump into wall.
    }

    /**
     * A square qualifies when it is unoccupied and on the map, and the character's traverse orders
     * combined with the tile's Traverse orders are not empty.
     */
    public static boolean TestForCrossability(
            short xExit, short yExit,
            RoninCharacter roninCharacter,
            BattleServer rtsServer)
    {
        TileMap tileMap = rtsServer.GetBattleState().GetMap();
        int xSize = tileMap.GetWidth();
        int ySize = tileMap.GetHeight();

        if (xExit < 0 || yExit < 0 ||
                xExit > xSize - 1 || yExit > ySize - 1)
        {
            return false;
        }

        // Check if anyone occupies the space
        if (rtsServer.GetBattleState().IsOccupied(new Point(xExit, yExit)))
            return false;

        // Get the target squares passive orders
        roninCharacter.GetPosition();
        OrderList ol1 = roninCharacter.GetTraverseOrderList();
        // The tile is cast to TerrainElement to reach its passive orders.
        OrderList ol2 = ((TerrainElement) tileMap.GetTile(xExit, yExit)).GetPassiveOrderList().GetOrdersByGoal("Traverse");
        OrderList ol = new OrderList(ol1, ol2);

        return ol.GetLength() > 0;
    }

    /**
     * Create a new instance of this order.
     *
     * @return The newly created <code>Order</code>
     */
    public Order Clone()
    {
        return new Flee();
    }

//Instance data
    private Move mMove;
    private int miAgressivenessLevel;


}
