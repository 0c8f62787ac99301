/*
 * Checks castle setup and troop-slot timing on the shared TestGame client. The first test resets
 * each of the 11 castles. It checks that each map is 64 by 64 and that each default enemy set has
 * more than one member and exactly one Daimyo. The second test takes a Nakagawa troop slot through
 * buying and refilling, passing times explicitly instead of waiting.
 */
package dravanor.ronin.castle;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.ronin.Client;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.ResourceManager;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class CastleTest
{
    @Test
    void EveryCastleResetBuildsItsMapAndOneDaimyo() throws Exception
    {
        Client client = TestGame.GetClient();
        assertEquals(11, client.mCastles.size());
        Enumeration e = client.mCastles.elements();
        while (e.hasMoreElements())
        {
            Castle castle = (Castle)e.nextElement();
            // Reset builds the map before its size is checked. Each assertion carries the castle's
            // name, so a failure names the castle.
            castle.Reset();
            assertEquals(64, castle.GetWidth(), castle.mName);
            assertEquals(64, castle.GetHeight(), castle.mName);

            CharacterSet enemies = castle.GetDefaultEnemies(client);
            int iDaimyos = 0;
            Enumeration c = enemies.GetEnumeration();
            while (c.hasMoreElements())
            {
                if (c.nextElement() instanceof Daimyo)
                    iDaimyos++;
            }
            assertTrue(enemies.Size() > 1, castle.mName);
            assertEquals(1, iDaimyos, castle.mName);
        }
        // each castle yields the income it is built with
        assertEquals(12, TestGame.GetCastle(Yamaguchi.class).GetIncome());
    }

    @Test
    void TroopSlotGivesOneCharacterUntilBoughtAndNoneUntilItRefills() throws Exception
    {
        Client client = TestGame.GetClient();
        Castle castle = TestGame.GetCastle(Nakagawa.class);
        TroopDescription troop = (TroopDescription)castle.GetTroopList().GetEnumeration().nextElement();
        long t = ResourceManager.GetTime();

        // Times are passed in from ResourceManager.GetTime, so no real time elapses. Before a
        // purchase, a second later still yields the same character.
        RoninCharacter c = troop.GetCharacter(client.mPlayer, t);
        assertNotNull(c);
        assertSame(c, troop.GetCharacter(client.mPlayer, t + 1000));

        troop.BuyCharacter(t);
        assertFalse(troop.IsAvailable(t + 1000));
        assertNull(troop.GetCharacter(client.mPlayer, t + 1000));

        // An hour after the purchase, the slot is available again and yields a different
        // character. The test shows only that an hour is enough.
        long lLater = t + 60 * 60 * 1000;
        assertTrue(troop.IsAvailable(lLater));
        RoninCharacter next = troop.GetCharacter(client.mPlayer, lLater);
        assertNotNull(next);
        assertNotSame(c, next);
    }
}
