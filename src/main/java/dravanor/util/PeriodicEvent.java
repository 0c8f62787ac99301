package dravanor.util;

/**
 * Runs another event every iPeriod milliseconds by pushing itself again after each run.
 */
public class PeriodicEvent extends RealtimeEvent
{
    private int           miPeriod;
    private RealtimeEvent mEvent;


    public PeriodicEvent(long lTime, int iPeriod, RealtimeEvent crEvent)
    {
        super(lTime);
        miPeriod = iPeriod;
        mEvent = crEvent;
    }


    public void Execute(long lTime, RealtimeQueue crQueue)
    {
        mEvent.Execute(lTime, crQueue);
        mlTime = lTime + miPeriod;
        crQueue.Push(this);
    }
}
