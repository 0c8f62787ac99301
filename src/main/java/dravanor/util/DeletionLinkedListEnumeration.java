package dravanor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration that can unlink the element it returned last; the pass then goes on with the
 * element after it. Callers hold the list's lock (or their own) while they use it.
 */
public class DeletionLinkedListEnumeration implements Enumeration
{
    private LinkedList      mList;
    private LinkedList.Link mPrev;
    private LinkedList.Link mCurrent;


    DeletionLinkedListEnumeration(LinkedList crList)
    {
        mList = crList;
    }


    private LinkedList.Link NextLink()
    {
        if (mCurrent == null)
        {
            return mList.mHead;
        }
        return mCurrent.mNext;
    }


    public boolean hasMoreElements()
    {
        return NextLink() != null;
    }


    public Object nextElement()
    {
        LinkedList.Link crNext = NextLink();
        if (crNext == null)
        {
            throw new NoSuchElementException();
        }
        // After a deletion mCurrent is already the link before the next one.
        mPrev = mCurrent;
        mCurrent = crNext;
        return crNext.mData;
    }


    public void DeleteCurrentElement()
    {
        mList.Unlink(mPrev, mCurrent);
        // The next link is found from mPrev (or the head) from now on.
        mCurrent = mPrev;
    }
}
