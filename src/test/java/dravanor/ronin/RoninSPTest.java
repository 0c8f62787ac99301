package dravanor.ronin;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.io.Message;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server over loopback. RoninSP runs as its main runs it, in a folder of its own, so the
 * Players.bin it writes in its working directory stays out of the checkout.
 */
class RoninSPTest
{
    @TempDir
    File mDir;

    static class Server implements AutoCloseable
    {
        private Process mProcess;
        private int miPort;

        Server(File dir) throws IOException
        {
            try (ServerSocket free = new ServerSocket(0))
            {
                miPort = free.getLocalPort();
            }
            mProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), RoninSP.class.getName(), "" + miPort)
                .directory(dir).redirectOutput(Redirect.DISCARD).redirectError(Redirect.DISCARD).start();
        }

        Peer Connect() throws Exception
        {
            long lEnd = System.currentTimeMillis() + 10000;
            while (true)
            {
                try
                {
                    return new Peer(miPort);
                }
                catch (IOException e)
                {
                    if (System.currentTimeMillis() > lEnd)
                        throw e;
                    Thread.sleep(100);
                }
            }
        }

        /** A lobby's connection: lobby info, then the login. */
        Peer Lobby(String sName, int iID) throws Exception
        {
            Peer peer = Connect();
            peer.mClient.RequestLobbyInfo();
            peer.mClient.Login(sName, "pw", "");
            assertTrue(peer.Got(ReportID(iID)));
            return peer;
        }

        /** A game client's connection, as Client opens it: the login, then JOIN. */
        Peer Game(String sName, int iID, String sGame) throws Exception
        {
            Peer peer = Connect();
            peer.mClient.Login(sName, "pw", "");
            assertTrue(peer.Got(ReportID(iID)));
            RoninSPMessage join = new RoninSPMessage();
            join.InitJoin(sGame);
            peer.Put(join);
            assertTrue(peer.Got(AnnouncePlayer(sName, iID)));
            return peer;
        }

        public void close() throws InterruptedException
        {
            mProcess.destroy();
            mProcess.waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** One client connection: requests go through RoninSPClient, every message that arrives is kept. */
    static class Peer extends MessageSocket implements ExceptionHandler
    {
        private Vector mGot = new Vector();
        RoninSPClient mClient;

        Peer(int iPort) throws IOException
        {
            super("localhost", iPort);
            mClient = new RoninSPClient(this, this);
        }

        public Message Get(boolean bBlocking) throws IOException
        {
            Message m = super.Get(bBlocking);
            if (m != null)
            {
                synchronized (mGot)
                {
                    mGot.addElement(Bytes(m));
                    mGot.notifyAll();
                }
            }
            return m;
        }

        /** Here the messages reach no lobby or game, and Execute's complaint about that is dropped. */
        public void HandleException(Exception e)
        {
        }

        /** Creates a game, as the lobby's New Game does, and waits for the server to announce it. */
        void NewGame(String sGame) throws Exception
        {
            mClient.CreateGame(sGame);
            RoninSPMessage m = new RoninSPMessage();
            m.InitAnnounceGame(sGame, new RoninSPGameRecord(sGame, null).toString());
            assertTrue(Got(m));
        }

        /** Waits up to 5 s for a message that packs the same as m. */
        boolean Got(Message m) throws Exception
        {
            String s = Bytes(m);
            long lEnd = System.currentTimeMillis() + 5000;
            synchronized (mGot)
            {
                while (!mGot.contains(s) && System.currentTimeMillis() < lEnd)
                {
                    mGot.wait(100);
                }
                return mGot.contains(s);
            }
        }
    }

    /** Synchronized: a class packed for the first time by two peers' threads at once would get two IDs. */
    static synchronized String Bytes(Message m) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        m.Pack(new DataOutputStream(bytes));
        return bytes.toString("ISO-8859-1");
    }

    static RoninSPMessage ReportID(int iID)
    {
        RoninSPMessage m = new RoninSPMessage();
        m.InitReportID(iID);
        return m;
    }

    static RoninSPMessage AnnouncePlayer(String sName, int iID)
    {
        RoninSPMessage m = new RoninSPMessage();
        m.InitAnnouncePlayer(sName, "", iID);
        return m;
    }

    static RoninSPCastleRecord Castle(String sName, int iOwnerID, boolean bUnderAttack, int iAttackerID)
    {
        RoninSPCastleRecord castle = new RoninSPCastleRecord();
        castle.mName = sName;
        castle.miOwnerID = iOwnerID;
        castle.mbUnderAttack = bUnderAttack;
        castle.miAttackerID = iAttackerID;
        return castle;
    }

    @Test
    void NewAccountIsSavedAndWrongPasswordRefused() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            server.Lobby("ann", 1);
        }
        // the file keeps a hash of the password, not the password
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(mDir, "Players.bin"))))
        {
            assertEquals(1, in.readInt());
            assertEquals("ann", in.readUTF());
            assertFalse(in.readUTF().contains("pw"));
        }
        // a new server reads the account back from Players.bin
        try (Server server = new Server(mDir))
        {
            Peer ann = server.Connect();
            ann.mClient.Login("ann", "wrong", "");
            RoninSPMessage refused = new RoninSPMessage();
            refused.InitText("The account already exists with a different password!");
            assertTrue(ann.Got(refused));
            ann.mClient.Login("ann", "pw", "");
            assertTrue(ann.Got(ReportID(1)));
        }
    }

    @Test
    void LobbyChatReachesAnotherLoggedInClient() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            Peer ann = server.Lobby("ann", 1);
            Peer bob = server.Lobby("bob", 2);
            ann.mClient.Speak("hello");
            RoninSPMessage chat = new RoninSPMessage();
            chat.InitChat("ann: \"hello\"\n");
            assertTrue(bob.Got(chat));
        }
    }

    @Test
    void JoiningPlayersAreAnnouncedToEachOther() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            server.Lobby("ann", 1).NewGame("g");
            Peer ann = server.Game("ann", 1, "g");
            Peer bob = server.Game("bob", 2, "g");
            assertTrue(ann.Got(AnnouncePlayer("bob", 2)));
            assertTrue(bob.Got(AnnouncePlayer("ann", 1)));
        }
    }

    @Test
    void AttackOnUnownedCastleIsFoughtAloneAndEndBattleGivesItToTheWinner() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            server.Lobby("ann", 1).NewGame("g");
            Peer ann = server.Game("ann", 1, "g");
            Peer bob = server.Game("bob", 2, "g");

            ann.mClient.AttackCastle("Hiro");
            RoninSPMessage alone = new RoninSPMessage();
            alone.InitBeginBattleAlone("Hiro");
            assertTrue(ann.Got(alone));
            assertTrue(bob.Got(Castle("Hiro", 0, true, 1)));

            ann.mClient.EndBattle("Hiro", 1);
            assertTrue(ann.Got(Castle("Hiro", 1, false, 0)));
            assertTrue(bob.Got(Castle("Hiro", 1, false, 0)));

            // the castle is ann's now, so bob's attack is a battle against her machine (over loopback her
            // address is the server's)
            bob.mClient.AttackCastle("Hiro");
            RoninSPMessage versus = new RoninSPMessage();
            versus.InitBeginBattle("Hiro", ann.GetInetAddress());
            assertTrue(bob.Got(versus));

            // a winner who isn't in the game hosts no battle, so the next attack is fought alone
            ann.mClient.AttackCastle("Mibu");
            ann.mClient.EndBattle("Mibu", 99);
            assertTrue(bob.Got(Castle("Mibu", 99, false, 0)));
            bob.mClient.AttackCastle("Mibu");
            alone.InitBeginBattleAlone("Mibu");
            assertTrue(bob.Got(alone));
        }
    }

    @Test
    void JoiningAnotherGameLeavesTheFirst() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            Peer bob = server.Lobby("bob", 1);
            bob.NewGame("g");
            Peer ann = server.Game("ann", 2, "g");

            RoninSPMessage join = new RoninSPMessage();
            join.InitJoin("none");
            ann.Put(join);
            RoninSPMessage game = new RoninSPMessage();
            game.InitUnannounceGame("g");
            assertTrue(bob.Got(game));
        }
    }

    @Test
    void DroppedClientIsLoggedOutAndItsEmptyGameRemoved() throws Exception
    {
        try (Server server = new Server(mDir))
        {
            Peer bob = server.Lobby("bob", 1);
            Peer annLobby = server.Lobby("ann", 2);
            annLobby.NewGame("g");
            Peer ann = server.Game("ann", 2, "g");

            // ann's machine goes away: both her connections end without a LOGOUT
            ann.Close();
            annLobby.Close();
            RoninSPMessage game = new RoninSPMessage();
            game.InitUnannounceGame("g");
            assertTrue(bob.Got(game));
            RoninSPMessage player = new RoninSPMessage();
            player.InitUnannouncePlayer("ann");
            assertTrue(bob.Got(player));
        }
    }
}
