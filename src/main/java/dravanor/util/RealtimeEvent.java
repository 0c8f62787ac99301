package dravanor.util;

/**
 * An event that RealtimeQueue runs once its time has come. mlTime is the due time on the clock of
 * ResourceManager.GetTime(); it must not change while the event is queued. An event that recurs
 * sets mlTime and pushes itself again.
 */
public abstract class RealtimeEvent
{
    public long mlTime;


    public RealtimeEvent(long lTime)
    {
        mlTime = lTime;
    }


    public abstract void Execute(long lTime, RealtimeQueue crQueue);
}
