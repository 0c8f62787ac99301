/*
 * Keeps objects in an array-backed heap ordered by a BinaryPredicate called as LessThan(parent,
 * child), where a true result makes the child move up. Push climbs toward slot 0, and Pop and
 * Remove refill a vacated slot from the end and sift it with Heapify. The static Sort reuses one
 * shared array and heap, so Sort calls are serialized on the class.
 */
package dravanor.util;

import java.util.Enumeration;

//============================================================================
// Heap
//============================================================================

public class Heap
{
//----------------------------------------------------------------------------
// data members
//----------------------------------------------------------------------------

private Object[]			mData;
private int					miSize;
private int					miCapacity;
private BinaryPredicate	mLessThan;


//----------------------------------------------------------------------------
// constructors
//----------------------------------------------------------------------------

public Heap()
{
}

/**
 * Starts with one slot, so the first Push fills it and the second triggers Grow.
 */
public Heap(BinaryPredicate LessThan)
{
	mData = new Object[1];
	miSize = 0;
	miCapacity = 1;
	mLessThan = LessThan;

}

public Heap(BinaryPredicate LessThan, int size)
{
	miCapacity = size;
	miSize = 0;
	mLessThan = LessThan;
	mData = new Object[miCapacity];
}

public Heap(BinaryPredicate LessThan, Object data[], int size)
{
	Init(LessThan, data, size);
}

public Heap(BinaryPredicate LessThan, Object data[])
{
	Init(LessThan, data, data.length);
}


//----------------------------------------------------------------------------
// Init
//----------------------------------------------------------------------------

public void Init(BinaryPredicate LessThan, Object data[], int size)
{

	miSize = size;
	miCapacity = size;
	mLessThan = LessThan;
	// The caller's array is adopted, not copied: it is reordered in place, and later Pops write
	// null into it.
	mData = data;

	// Sifts down each slot from (size-1)>>1 back to 0; for size 7 that is slots 3, 2, 1, 0.
	for (int i=(miSize-1)>>1; i>=0; i--)
		Heapify(i);

}


//----------------------------------------------------------------------------
// Empty
//----------------------------------------------------------------------------

public synchronized void Empty()
{
	for (int i=0; i<miSize; i++)
		mData[i] = null;

	miSize = 0;
}


//----------------------------------------------------------------------------
// Push
//----------------------------------------------------------------------------

public synchronized void Push(Object data)
{
	int i = miSize;
	int parent;

	// Grows before writing; capacity goes 1, 3, 7, 15.
	if (miSize == miCapacity )
		Grow();

	for(;;)
	{
		if (i <= 0 )
			break;

		// Slots 4 and 5 both have parent 2; each parent the item outranks shifts down into the
		// hole.
		parent = i>>1;

		if ( mLessThan.Evaluate(mData[parent], data) )
			mData[i] = mData[parent];
		else
			break;

		i = parent;
	}

	mData[i] = data;

	miSize++;

}


//----------------------------------------------------------------------------
// Pop
//----------------------------------------------------------------------------

public synchronized Object Pop()
{
	if (miSize == 0)
		return null;

	Object data = mData[0];

	miSize--;
	if (miSize > 0)
	{
		// The last item refills the root and is sifted down, and its old slot is nulled so no
		// stale reference stays in the array.
		mData[0] = mData[miSize];
		mData[miSize] = null;
		Heapify(0);
	}
	else
		mData[0]=null;

	return data;
}


//----------------------------------------------------------------------------
// Peek
//----------------------------------------------------------------------------

public synchronized Object Peek()
{
	if (miSize == 0)
		return null;
	else
		return mData[0];
}


//----------------------------------------------------------------------------
// Size
//----------------------------------------------------------------------------

public synchronized int Size()
{
	return miSize;
}


//----------------------------------------------------------------------------
// IsEmpty
//----------------------------------------------------------------------------

public synchronized boolean IsEmpty()
{
	return miSize == 0;
}


//----------------------------------------------------------------------------
// Remove
//----------------------------------------------------------------------------

public synchronized void Remove(Object data)
{

	// Matches by reference (==), not equals; only the first match is removed, and an absent item
	// leaves the heap unchanged.
	for (int i=0; i<miSize; i++)
	{
		if (data == mData[i])
		{
			miSize--;
			mData[i] = mData[miSize];
			mData[miSize]=null;
			// The moved element is sifted down from i, then up while it outranks its parent.
			Heapify(i);
			for (; i > 0 && i < miSize && mLessThan.Evaluate(mData[i>>1], mData[i]); i = i>>1)
			{
				data = mData[i];
				mData[i] = mData[i>>1];
				mData[i>>1] = data;
			}
			return;
		}
	}
}


//----------------------------------------------------------------------------
// Heapify
//----------------------------------------------------------------------------

private void Heapify(int i)
{
	Object data;
	// For i=2 the children are slots 4 and 5; for i=0 the left index is 0 itself.
	int left = i<<1;
	int right = left+1;
	int smallest;

	if ( left < miSize && mLessThan.Evaluate(mData[i], mData[left]) )
		smallest = left;
	else
		smallest = i;

	if ( right < miSize && mLessThan.Evaluate(mData[smallest], mData[right]) )
		smallest = right;

	if ( smallest != i )
	{
		data = mData[i];
		mData[i] = mData[smallest];
		mData[smallest] = data;
		Heapify(smallest);
	}}


//----------------------------------------------------------------------------
// Grow
//----------------------------------------------------------------------------

private void Grow()
{
	// 2c+1 still grows from capacity 0; the first miSize items are copied and the old array
	// dropped.
	int newCapacity = miCapacity*2 + 1;
	Object newData[] = new Object[newCapacity];

	for (int i=0; i<miSize; i++)
		newData[i] = mData[i];

	miCapacity = newCapacity;
	mData = newData;
}


//----------------------------------------------------------------------------
// Sort
//	- does not modify the source linked list
//	- the output linked list is provided by the caller
//	- uses a shared temporary Object array (grown as needed) and a shared
//		static Heap object, hence the static synchronization
//----------------------------------------------------------------------------

private static Object smTempArray[];
private static Heap smTempHeap = new Heap();

/**
 * A null source, predicate or destination prints an error and returns with d untouched; the source
 * is only read through its enumeration.
 */
public static synchronized void Sort(LinkedList s, BinaryPredicate greaterthan, boolean bAscending, LinkedList d)
{
	if (s == null)
	{
		ResourceManager.GetPrintStream().println("Heap.Sort - error 1");
		return;
	}

	if (greaterthan == null)
	{
		ResourceManager.GetPrintStream().println("Heap.Sort - error 2");
		return;
	}

	if (d == null)
	{
		ResourceManager.GetPrintStream().println("Heap.Sort - error 3");
		return;
	}

	// Descending order just wraps the predicate in Not before it reaches the heap.
	if (!bAscending)
		greaterthan = new Not(greaterthan);

	// construct a temporary array

	int size = s.ComputeLength();
	// The shared array only grows; any extra tail is ignored because Init gets size, not length.
	if (smTempArray == null || smTempArray.length < size)
		smTempArray = new Object[size];

	// load up the array with data

	Enumeration elements = s.GetEnumeration();
	int i = 0;
	while (elements.hasMoreElements())
		smTempArray[i++] = elements.nextElement();

	// Init adopts smTempArray, so the Pops below null its first size slots, leaving no references
	// behind after the sort.
	smTempHeap.Init(greaterthan, smTempArray, size);


	// load up the output linked list in sorted order

	while (!smTempHeap.IsEmpty())
	{
		Object data = smTempHeap.Pop();
		d.Add(data);
	}
}


// this version allocates and returns a new LinkedList object

public static LinkedList Sort(LinkedList s, BinaryPredicate greaterthan, boolean bAscending)
{
	// A null source or predicate still yields a new empty list, since the four-argument Sort
	// returns without adding.
	LinkedList d = new LinkedList();
	Sort(s, greaterthan, bAscending, d);
	return d;
}


//----------------------------------------------------------------------------
// ShutDown
//----------------------------------------------------------------------------

public static synchronized void ShutDown()
{
	// Releases both shared statics; nothing in this class assigns smTempHeap again.
	smTempArray = null;

	if (smTempHeap != null)
	{
		smTempHeap.Empty();
		smTempHeap = null;
	}
}


}
