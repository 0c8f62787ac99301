package dravanor.util;

/**
 * A test on two objects. Heap reads Evaluate(a, b) == true as "b leaves the heap before a".
 */
public interface BinaryPredicate
{
    public boolean Evaluate(Object a, Object b);
}
