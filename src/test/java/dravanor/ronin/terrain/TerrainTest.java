/*
 * Checks how castles turn their map tiles into walkable cells and doors, on castles taken from the
 * shared test client through TestGame.GetCastle, which Resets each castle before handing it over.
 * CanWalk is the test's notion of walkable, and both tests read cells through it. One test checks
 * that a two-row footbridge can be walked on only one row. The other checks that a four-by-two
 * gate resolves to a single Door on each of its cells, and that a closing DoorEvent leaves none of
 * those cells walkable.
 */
package dravanor.ronin.terrain;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.TestGame;
import dravanor.ronin.castle.Watanabe;
import dravanor.ronin.castle.Yamaguchi;
import dravanor.ronin.event.DoorEvent;
import dravanor.ronin.order.OrderList;

import org.junit.jupiter.api.Test;

class TerrainTest
{
    /**
     * True only when the castle offers a "Walk" order at the cell and bit 1 of its traversal mask
     * is set; a cell that passes just one of the two checks counts as blocked.
     */
    static boolean CanWalk(Castle castle, int x, int y)
    {
        OrderList orders = new OrderList();
        castle.GetOrders(x, y, orders);
        return orders.Find("Walk") != null && (castle.GetTraversalMask(x, y) & 1) != 0;
    }

    @Test
    void FootbridgeIsWalkedAlongItsSouthRow() throws Exception
    {
        // Watanabe's first footbridge: its north row at (9..11,19), its south row at (9..11,20).
        Castle castle = TestGame.GetCastle(Watanabe.class);
        for (int x = 9; x <= 11; x++)
        {
            assertTrue(CanWalk(castle, x, 20), x + ",20");
            assertFalse(CanWalk(castle, x, 19), x + ",19");
        }
    }

    @Test
    void GateBecomesOneDoorThatStopsWalkersOnceClosed() throws Exception
    {
        // Yamaguchi's gates have their north-west tiles at (31,4), (31,45) and (32,59).
        Castle castle = TestGame.GetCastle(Yamaguchi.class);
        // The lookup uses an inner cell of the gate, yet the Door reports the gate's north-west
        // tile, (31,4), as its position.
        Door door = (Door)castle.GetActiveTerrain(32, 5);
        assertEquals(31, door.GetX());
        assertEquals(4, door.GetY());
        for (int y = 4; y <= 5; y++)
        {
            for (int x = 31; x <= 34; x++)
            {
                assertSame(door, castle.GetActiveTerrain(x, y));
            }
        }
        // The gate at (31,45) must be a separate Door, so closing one gate leaves the others as
        // they are.
        assertNotSame(door, castle.GetActiveTerrain(32, 45));
        assertTrue(castle.GetActiveTerrain(32, 45) instanceof Door);

        // Open, the two inner columns are a passage.
        assertTrue(CanWalk(castle, 32, 5));
        assertTrue(CanWalk(castle, 33, 4));

        // Sends false for this door's ID only, so the castle must find the gate by ID and block
        // all eight of its cells, outer columns included.
        castle.HandleActiveTerrainEvent(new DoorEvent(door.GetID(), false));
        for (int y = 4; y <= 5; y++)
        {
            for (int x = 31; x <= 34; x++)
            {
                assertFalse(CanWalk(castle, x, y), x + "," + y);
            }
        }
    }
}
