/*
 * Swim is the water form of a Traverse step: it keeps the inherited Update and fixed delay, which
 * ignores speed, and adds its name, mask and class id.
 */
package dravanor.ronin.order;

/**
 * <code>Swim</code> lets a <code>RoninCharacter</code> swim through water.
 */
public class Swim extends Traverse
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
        return new Swim();
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Swim";
    /**
     * Bit 2 is water, so TerrainElement gives a Swim to every tile with that bit.
     */
    private static final int MASK = 2;
    private static int smiClassID;
}
