package dravanor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Singly linked list that keeps its elements in insertion order. The mutators lock the list, since
 * several threads share lists. An enumeration holds the next link, so removing the element it just returned leaves it going.
 */
public class LinkedList
{
    /**
     * One cell of a list. A removed link is marked so that an enumeration still holding it moves
     * on to the link that followed it when it was removed.
     */
    static class Link
    {
        Object  mData;
        Link    mNext;
        boolean mbRemoved;

        Link(Object crData)
        {
            mData = crData;
        }
    }

    protected Link mHead;
    protected Link mTail;

    public LinkedList()
    {
    }


    /**
     * Links are not pooled, since an enumeration may still hold a removed link, so there is no
     * cache to clear.
     */
    public static void ClearLinkCache()
    {
    }


    public synchronized void Add(Object crData)
    {
        Link crLink = new Link(crData);
        if (mTail == null)
        {
            mHead = crLink;
        }
        else
        {
            mTail.mNext = crLink;
        }
        mTail = crLink;
    }


    /**
     * Inserts after crPrev, or at the head when crPrev is null.
     */
    protected synchronized void InsertAfter(Link crPrev, Object crData)
    {
        Link crLink = new Link(crData);
        if (crPrev == null)
        {
            crLink.mNext = mHead;
            mHead = crLink;
        }
        else
        {
            crLink.mNext = crPrev.mNext;
            crPrev.mNext = crLink;
        }
        if (crLink.mNext == null)
        {
            mTail = crLink;
        }
    }


    public synchronized void Remove(Object crData)
    {
        Link crPrev = null;
        for (Link crLink = mHead; crLink != null; crLink = crLink.mNext)
        {
            if (crLink.mData == crData)
            {
                Unlink(crPrev, crLink);
                return;
            }
            crPrev = crLink;
        }
    }


    synchronized void Unlink(Link crPrev, Link crLink)
    {
        if (crPrev == null)
        {
            mHead = crLink.mNext;
        }
        else
        {
            crPrev.mNext = crLink.mNext;
        }
        if (mTail == crLink)
        {
            mTail = crPrev;
        }
        crLink.mbRemoved = true;
    }


    public synchronized void Empty()
    {
        for (Link crLink = mHead; crLink != null; crLink = crLink.mNext)
        {
            crLink.mbRemoved = true;
        }
        mHead = null;
        mTail = null;
    }


    /**
     * Removes and returns the head, or null when the list is empty.
     */
    public synchronized Object Pop()
    {
        Link crLink = mHead;
        if (crLink == null)
        {
            return null;
        }
        Unlink(null, crLink);
        return crLink.mData;
    }


    public synchronized boolean IsEmpty()
    {
        return mHead == null;
    }


    public synchronized int ComputeLength()
    {
        int iLength = 0;
        for (Link crLink = mHead; crLink != null; crLink = crLink.mNext)
        {
            iLength++;
        }
        return iLength;
    }


    public synchronized Enumeration GetEnumeration()
    {
        return new LinkedListEnumeration(mHead);
    }


    public synchronized DeletionLinkedListEnumeration GetDeletionEnumeration()
    {
        return new DeletionLinkedListEnumeration(this);
    }


    /**
     * Holds the link whose element comes next. If that link is removed before it is reached, the
     * pass goes on from the link that followed it.
     */
    static class LinkedListEnumeration implements Enumeration
    {
        private Link mNext;

        LinkedListEnumeration(Link crFirst)
        {
            mNext = crFirst;
        }

        public boolean hasMoreElements()
        {
            while ((mNext != null) && mNext.mbRemoved)
            {
                mNext = mNext.mNext;
            }
            return mNext != null;
        }

        public Object nextElement()
        {
            if (!hasMoreElements())
            {
                throw new NoSuchElementException();
            }
            Link crLink = mNext;
            mNext = crLink.mNext;
            return crLink.mData;
        }
    }
}
