package dravanor.util;

import java.util.Hashtable;

/**
 * IntegerMapping given as a few pairs; a value with no pair maps to itself.
 */
public class SparseIntegerMapping implements IntegerMapping
{
    private Hashtable mMappings = new Hashtable();


    public void AddMapping(int iFrom, int iTo)
    {
        mMappings.put(new Integer(iFrom), new Integer(iTo));
    }


    public int GetMapping(int i)
    {
        Integer crTo = (Integer)mMappings.get(new Integer(i));
        return (crTo == null) ? i : crTo.intValue();
    }
}
