package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.util.GenericResourceManager;
import dravanor.util.ResourceManager;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One Client for the tests, started the way ClientApp starts it, over the placeholder art. Its
 * castles are the ones Client.InitCastles builds.
 */
public class TestGame
{
    private static Client smClient;

    public static synchronized Client GetClient() throws InterruptedException
    {
        if (smClient == null)
        {
            Frame frame = new Frame("Ronin");
            frame.setSize(640, 480);
            frame.setVisible(true);
            if (ResourceManager.GetRM() == null)
            {
                GenericResourceManager rm = new GenericResourceManager(
                    TestGame.class.getResource("/res/").toString(), true, frame);
                ResourceManager.PushRM(rm);
                Thread thread = new Thread(rm);
                thread.setDaemon(true);
                thread.start();
            }
            Client client = new Client(640, 480, frame);
            // Client loads its resources and builds the castles on its own thread.
            long lEnd = System.currentTimeMillis() + 60000;
            while (client.GetClientGadget() == null && System.currentTimeMillis() < lEnd)
            {
                Thread.sleep(50);
            }
            smClient = client;
        }
        return smClient;
    }

    /**
     * The client's castle of the given class, just Reset as a battle would.
     */
    public static Castle GetCastle(Class cls) throws InterruptedException
    {
        Enumeration e = GetClient().mCastles.elements();
        while (e.hasMoreElements())
        {
            Castle castle = (Castle)e.nextElement();
            if (castle.getClass() == cls)
            {
                castle.Reset();
                return castle;
            }
        }
        return null;
    }

    /** Waits up to lMillis for the condition; the test fails, naming what it waited for, if it never holds. */
    public static void WaitFor(BooleanSupplier condition, String strWhat, long lMillis) throws InterruptedException
    {
        long lEnd = System.currentTimeMillis() + lMillis;
        while (!condition.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < lEnd, "timed out: " + strWhat);
            Thread.sleep(20);
        }
    }

    /** Runs the code on the AWT event thread, where the GUI's own calls run. */
    public static void OnAwt(Runnable runnable)
    {
        try
        {
            EventQueue.invokeAndWait(runnable);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
