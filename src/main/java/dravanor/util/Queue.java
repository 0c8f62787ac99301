package dravanor.util;

/**
 * First-in, first-out queue shared between threads.
 */
public class Queue
{
    private LinkedList mList = new LinkedList();


    public void Enqueue(Object crData)
    {
        mList.Add(crData);
    }
}
