package dravanor.gawk;

import dravanor.util.BinaryPredicate;

// Orders gadgets by z. Evaluate(a, b) is true when a is in front of b, so
// Heap.Sort(list, pred, true) and SortedLinkedList(pred, true) give back to
// front order, and the false forms front to back.

//=============================================================================
//=============================================================================
public class GadgetIsBehind implements BinaryPredicate
{
	//---------------------------------------------------------------------------
	public boolean Evaluate(Object a, Object b)
  {
		// Compared, not subtracted: z may be Integer.MIN_VALUE

		return(((Gadget)a).GetZOrder() > ((Gadget)b).GetZOrder());
	}
}
