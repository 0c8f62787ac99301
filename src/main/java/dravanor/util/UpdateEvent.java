package dravanor.util;

/**
 * Calls its handler's Update once, on the RealtimeQueue thread.
 */
public class UpdateEvent extends RealtimeEvent
{
    private UpdateHandler mHandler;


    public UpdateEvent(long lTime, UpdateHandler crHandler)
    {
        super(lTime);
        mHandler = crHandler;
    }


    public void Execute(long lTime, RealtimeQueue crQueue)
    {
        mHandler.Update();
    }
}
