package dravanor.util;

import java.util.Vector;

/**
 * Table from small integer ids to classes. Id 0 is taken by the null placeholder.
 */
public class ClassLookupTable extends Vector
{
    /**
     * Appends the class and returns its id.
     */
    public synchronized int AddClass(Class crClass)
    {
        addElement(crClass);
        return size() - 1;
    }


    /**
     * Stores the class under the given id, growing the table as needed.
     */
    public synchronized void SetClass(int iID, Class crClass)
    {
        if (iID >= size())
        {
            setSize(iID + 1);
        }
        setElementAt(crClass, iID);
    }


    /**
     * Returns null for an id that was never registered.
     */
    public synchronized Class GetClass(int iID)
    {
        if ((iID < 0) || (iID >= size()))
        {
            return null;
        }
        return (Class)elementAt(iID);
    }
}
