package dravanor.util;

/**
 * The negation of another predicate; Heap.Sort uses it for descending order.
 */
public class Not implements BinaryPredicate
{
    private BinaryPredicate mPredicate;


    public Not(BinaryPredicate crPredicate)
    {
        mPredicate = crPredicate;
    }


    public boolean Evaluate(Object a, Object b)
    {
        return !mPredicate.Evaluate(a, b);
    }
}
