package dravanor.util;

/**
 * LinkedList that inserts each element where Heap.Sort with the same predicate and direction
 * would put it: ascending puts e before f unless Evaluate(e, f). Equal elements keep the order they
 * were added in when ascending, and the reverse when descending, so the two forms mirror each
 * other. An element's place is fixed when it is added.
 */
public class SortedLinkedList extends LinkedList
{
    private BinaryPredicate mPredicate;
    private boolean         mbAscending;


    public SortedLinkedList(BinaryPredicate crPredicate, boolean bAscending)
    {
        mPredicate = crPredicate;
        mbAscending = bAscending;
    }


    public synchronized void Add(Object crData)
    {
        Link crPrev = null;
        for (Link crLink = mHead; crLink != null; crLink = crLink.mNext)
        {
            boolean bGoesBefore = mPredicate.Evaluate(crLink.mData, crData);
            if (!mbAscending)
            {
                bGoesBefore = !bGoesBefore;
            }
            if (bGoesBefore)
            {
                break;
            }
            crPrev = crLink;
        }
        InsertAfter(crPrev, crData);
    }
}
