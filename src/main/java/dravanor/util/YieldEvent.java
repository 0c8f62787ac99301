package dravanor.util;

/**
 * Lets other threads run by sleeping the queue's thread for a while.
 */
public class YieldEvent extends RealtimeEvent
{
    private int miSleep;


    public YieldEvent(long lTime, int iSleep)
    {
        super(lTime);
        miSleep = iSleep;
    }


    public void Execute(long lTime, RealtimeQueue crQueue)
    {
        try
        {
            Thread.sleep(miSleep);
        }
        catch (InterruptedException e)
        {
        }
    }
}
