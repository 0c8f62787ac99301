/*
 * Tests the message stream classes over real loopback sockets. The cases are: two ends that number
 * message classes differently, a receiving thread that ends when its peer closes, a server handing
 * out connections, fan-out that keeps a live socket after another dies, and fan-in from a memory
 * stream plus a socket added later. Received messages go to Recorder, a Queue whose Enqueue
 * records each class and wakes Await. Pair builds two connected ends through a short-lived server
 * socket.
 */
package dravanor.io;

import static org.junit.jupiter.api.Assertions.*;

import dravanor.util.ExceptionHandler;
import dravanor.util.Queue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MessageStreamTest
{
    /** A second message class, so the two ends can number classes differently. */
    public static class Note extends Message
    {
        /**
         * The number is static, and statics belong to each loaded copy of a class, so Note in the
         * peer's class loader keeps a number of its own.
         */
        static int smiClassID;
        protected int GetClassID() { return smiClassID; }
        protected void SetClassID(int iID) { smiClassID = iID; }
        public void Execute(Object o) {}
        /**
         * Note has no fields, so packing and unpacking write and read nothing.
         */
        protected void PackMe(DataOutputStream os) {}
        protected void UnPackMe(DataInputStream is) {}
    }

    /** The other end, run in a class loader of its own, so it has its own class numbering. */
    public static class Peer
    {
        public static String Run(int iPort) throws IOException
        {
            // Connects to the test's server. It sends Note before DummyMessage, the reverse of the
            // test thread, so each side numbers the two classes first in the opposite order. It
            // then reads the four messages the test sends.
            MessageSocket socket = new MessageSocket("localhost", iPort);
            socket.Put(new Note());
            socket.Put(new Note());
            socket.Put(new DummyMessage());
            socket.Put(new DummyMessage());
            String sGot = "";
            for (int i = 0; i < 4; i++)
            {
                // Joins the simple class names with spaces; trim drops the trailing space.
                sGot += socket.Get(true).getClass().getSimpleName() + " ";
            }
            socket.Close();
            return sGot.trim();
        }
    }

    /** Records the class of each message a MessageReceivingThread hands it. */
    static class Recorder extends Queue
    {
        Vector mClasses = new Vector();

        /**
         * Overrides Queue.Enqueue, so nothing reaches the underlying list. Only classes are kept,
         * and notifyAll wakes any Await.
         */
        public synchronized void Enqueue(Object o)
        {
            mClasses.addElement(o.getClass());
            notifyAll();
        }

        /**
         * Waits in 100 ms slices until iCount classes have arrived or 5 s have passed. On timeout
         * it returns a shorter vector, which the callers' size asserts catch.
         */
        synchronized Vector Await(int iCount) throws InterruptedException
        {
            long lEnd = System.currentTimeMillis() + 5000;
            while (mClasses.size() < iCount && System.currentTimeMillis() < lEnd)
            {
                wait(100);
            }
            return mClasses;
        }
    }

    /** A connected pair: the accepted end, then the connecting end. */
    static MessageSocket[] Pair() throws IOException
    {
        // Port 0 picks a free port. The connect before accept waits in the backlog, so accept
        // returns at once. try-with-resources closes only the listening socket; the two connected
        // ends stay open.
        try (ServerSocket server = new ServerSocket(0))
        {
            Socket client = new Socket("localhost", server.getLocalPort());
            // A 5 s read timeout on the connecting end makes a missing message fail the test
            // instead of hanging it.
            client.setSoTimeout(5000);
            return new MessageSocket[] { new MessageSocket(server.accept()), new MessageSocket(client) };
        }
    }

    @Test
    void MessagesArriveAsTheirClassesWhenTheEndsNumberDifferently() throws Exception
    {
        // The code locations of the main and test classes. With the platform loader as parent, the
        // new loader does not delegate to the application loader, so it loads separate copies of
        // Message, Note and Peer with separate statics.
        URL[] urls = {
            Message.class.getProtectionDomain().getCodeSource().getLocation(),
            Peer.class.getProtectionDomain().getCodeSource().getLocation() };
        ClassLoader other = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        // A one-element array lets the lambda hand its result back.
        String[] peerGot = new String[1];
        try (ServerSocket server = new ServerSocket(0))
        {
            Thread peer = new Thread(() -> {
                try
                {
                    // Calls Peer.Run through reflection inside the other loader. Any failure is
                    // kept as text, so the assert below shows it.
                    peerGot[0] = (String)other.loadClass(Peer.class.getName())
                        .getMethod("Run", int.class).invoke(null, server.getLocalPort());
                }
                catch (Exception e)
                {
                    peerGot[0] = e.toString();
                }
            });
            peer.start();
            MessageSocket socket = new MessageSocket(server.accept());
            // Here DummyMessage is numbered before Note; the peer numbers Note first.
            socket.Put(new DummyMessage());
            socket.Put(new DummyMessage());
            socket.Put(new Note());
            socket.Put(new Note());
            Recorder recorder = new Recorder();
            new MessageReceivingThread(socket, recorder).start();

            Vector got = recorder.Await(4);
            peer.join(5000);
            // The peer gets the messages in the test thread's order and as the right classes, even
            // though it numbered Note first.
            assertEquals("DummyMessage DummyMessage Note Note", peerGot[0]);
            assertEquals(4, got.size());
            // The test side likewise gets the peer's Notes first, although here DummyMessage was
            // numbered first.
            assertEquals(Note.class, got.elementAt(0));
            assertEquals(Note.class, got.elementAt(1));
            assertEquals(DummyMessage.class, got.elementAt(2));
            assertEquals(DummyMessage.class, got.elementAt(3));
        }
    }

    @Test
    void PeerClosingEndsTheReceivingThread() throws Exception
    {
        MessageSocket[] pair = Pair();
        Exception[] reported = new Exception[1];
        ExceptionHandler receiver = e -> reported[0] = e;
        // This constructor takes an ExceptionHandler, which receives the error that ends the
        // thread.
        MessageReceivingThread thread = new MessageReceivingThread(receiver, pair[0]);
        thread.start();
        // Closing the connecting end should end the accepted end's reads: the thread must die
        // within 5 s and report an EOFException.
        pair[1].Close();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(reported[0] instanceof EOFException);
    }

    @Test
    void ServerHandsTwoConnectionsToItsHandler() throws Exception
    {
        int iPort;
        // Finds a free port by opening and closing a server socket, then lets MessageServer listen
        // on it.
        try (ServerSocket free = new ServerSocket(0))
        {
            iPort = free.getLocalPort();
        }
        Vector handed = new Vector();
        MessageServer server = new MessageServer(socket -> handed.addElement(socket), iPort);
        server.start();
        MessageSocket first = new MessageSocket("localhost", iPort);
        MessageSocket second = new MessageSocket("localhost", iPort);
        long lEnd = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until both connections have been handed over.
        while (handed.size() < 2 && System.currentTimeMillis() < lEnd)
        {
            Thread.sleep(20);
        }
        server.ShutDown();
        assertEquals(2, handed.size());
        first.Close();
        second.Close();
    }

    @Test
    void FanoutKeepsTheLiveSocketWhenTheOtherCloses() throws Exception
    {
        MessageSocket[] dead = Pair();
        MessageSocket[] live = Pair();
        MessageFanoutStream fanout = new MessageFanoutStream();
        fanout.AddStream(dead[0]);
        fanout.AddStream(live[0]);
        fanout.Put(new DummyMessage());
        fanout.Flush();
        assertTrue(dead[1].Get(true) instanceof DummyMessage);
        assertTrue(live[1].Get(true) instanceof DummyMessage);

        // Closes the far end of one pair. The next five Puts are spaced 50 ms apart, and all five
        // must still reach the live socket.
        dead[1].Close();
        for (int i = 0; i < 5; i++)
        {
            fanout.Put(new Note());
            fanout.Flush();
            Thread.sleep(50);
        }
        for (int i = 0; i < 5; i++)
        {
            assertTrue(live[1].Get(true) instanceof Note);
        }
        fanout.Close();
    }

    @Test
    void FaninReadsMemoryStreamAndSocketAddedLater() throws Exception
    {
        MessageSocket[] pair = Pair();
        MemoryMessageStream memory = new MemoryMessageStream();
        MessageFaninStream fanin = new MessageFaninStream();
        fanin.AddStream(memory);
        Recorder recorder = new Recorder();
        new MessageReceivingThread(fanin, recorder).start();
        // Gives the receiving thread time to start on the memory stream alone before the socket is
        // added.
        Thread.sleep(50);

        fanin.AddStream(pair[0]);
        pair[1].Put(new Note());
        memory.Put(new DummyMessage());
        Vector got = recorder.Await(2);
        assertEquals(2, got.size());
        // The two sources feed the fan-in independently, so only membership is checked, not order.
        assertTrue(got.contains(Note.class));
        assertTrue(got.contains(DummyMessage.class));
        fanin.Close();
        pair[1].Close();
    }
}
