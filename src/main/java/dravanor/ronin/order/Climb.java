/*
 * Fills in the name, mask and class ID hooks of its Traverse base for climbing; a clone copies
 * nothing, as the class has no instance state.
 */
package dravanor.ronin.order;

/**
 * <code>Climb</code> lets a <code>RoninCharacter</code> climb walls.
 */
public class Climb extends Traverse
{
    public String GetName()
    {
        return NAME;
    }

    public int GetMask()
    {
        return MASK;
    }

    public Order Clone()
    {
        return new Climb();
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Climb";
    private static final int MASK = 4;
    /**
     * Static, so one SetClassID call sets it for every Climb.
     */
    private static int smiClassID;
}
