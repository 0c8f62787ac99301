/*
 * Runs timed events on a background thread from a heap. Callers add and remove events with Push
 * and Remove. The thread's loop pops each event whose time has reached ResourceManager.GetTime()
 * and executes it, and sleeps SLEEP_MS when nothing is due. GetQ lazily creates and starts one
 * shared queue. ShutDown makes the loop stop and empty the heap, and clears the shared reference
 * if this is the shared queue.
 */
package dravanor.util;

public class RealtimeQueue extends Thread
{
    private Heap    mEventQueue;
    private boolean mbQuit;
    /**
     * Zero by default, which is PRIORITY_HIGH: due events then run back to back without a pause.
     */
    private int     miPriority;

    private static int TIME_BETWEEN_YIELDS = 50/*ms*/;

    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_LOW  = 1;

    private static final boolean USE_SLEEP = true;
    private static final int    SLEEP_MS  =   10/*ms*/;

    private static RealtimeQueue smQ;


    public RealtimeQueue()
    {
        mEventQueue = new Heap(new RealtimeEventIsLater());

        // Every queue starts holding a PeriodicEvent built from TIME_BETWEEN_YIELDS that wraps a
        // YieldEvent built from SLEEP_MS.
        YieldEvent crEvent = new YieldEvent(0, SLEEP_MS);
        PeriodicEvent crPeriodicEvent = new PeriodicEvent(0, TIME_BETWEEN_YIELDS, crEvent);
        Push(crPeriodicEvent);
    }


    public synchronized void Remove(RealtimeEvent crEv)
    {
        mEventQueue.Remove(crEv);
    }


    /**
     * Peeks first so an event not yet due stays in the heap, and returns null for it; a null peek
     * is logged and also gives null. Synchronized like Push and Remove, so those calls cannot
     * change the heap between the peek and the pop.
     */
    private synchronized RealtimeEvent NextEvent(long lNow)
    {
        RealtimeEvent crEv = (RealtimeEvent)mEventQueue.Peek();
        if (crEv == null)
        {
            ResourceManager.GetPrintStream().println("RealtimeQueue peeked null!!!");
            return null;
        }

        if (crEv.mlTime <= lNow)
        {
            crEv = (RealtimeEvent)mEventQueue.Pop();
            if (crEv == null)
            {
                ResourceManager.GetPrintStream().println("RealtimeQueue popped null!!!");
                return null;
            }
        }
        else
        {
            crEv = null;
        }

        return crEv;
    }


    public void run()
    {
        try
        {
            while (!mbQuit)
            {
                if (!mEventQueue.IsEmpty())
                {
                    long lTime = ResourceManager.GetTime();
                    RealtimeEvent crEv = NextEvent(lTime);

                    if (crEv != null)
                    {
                        try
                        {
                            crEv.Execute(lTime, this);
                        }
                        catch (NullPointerException e)
                        {
                            ResourceManager.GetPrintStream().println(
                                new StringBuffer("RealtimeEvent.Execute threw NullPointerException: ")
                                .append(crEv.getClass().getName()).toString());
                            // Rethrowing leaves the loop and run, skipping the cleanup at the end.
                            throw e;
                        }

                        // At PRIORITY_LOW the thread sleeps after every executed event, so events
                        // run one per pause.
                        if (miPriority == PRIORITY_LOW)
                        {
                            Yield();
                        }
                    }
                    else
                    {
                        Yield();
                    }
                }
                else
                {
                    Yield();
                }
            }
        }
        catch (NullPointerException e)
        {
            ResourceManager.GetPrintStream().println("NullYuckyException");
            throw e;
        }

        mEventQueue.Empty();
        mEventQueue = null;

        // Only the queue GetQ handed out clears the shared reference, after which the next GetQ
        // call creates and starts a new queue.
        if (this == smQ)
        {
            smQ = null;
        }
    }


    public static synchronized RealtimeQueue GetQ()
    {
        if (smQ == null)
        {
            smQ = new RealtimeQueue();
            smQ.start();
        }
        return smQ;
    }


    public synchronized void Push(RealtimeEvent crREv)
    {
        mEventQueue.Push(crREv);
    }


    public synchronized void ShutDown()
    {
        mbQuit = true;
    }


    public void SetPriority(int iPriority)
    {
        miPriority = iPriority;
    }


    /**
     * InterruptedException is swallowed, so an interrupt only shortens one pause and does not stop
     * the loop.
     */
    private void Yield()
    {
        try
        {
            Thread.sleep(SLEEP_MS);
        }
        catch (InterruptedException e)
        {
        }
    }


    public int Size()
    {
        return mEventQueue.Size();
    }
}
