package dravanor.util;

/**
 * True when the first event is due after the second, so the earliest event tops the heap.
 */
public class RealtimeEventIsLater implements BinaryPredicate
{
    public boolean Evaluate(Object a, Object b)
    {
        return ((RealtimeEvent)a).mlTime > ((RealtimeEvent)b).mlTime;
    }
}
