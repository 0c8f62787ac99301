package dravanor.ronin.order;

/**
 * <code>Walk</code> lets a <code>RoninCharacter</code> walk on ground.
 */
public class Walk extends Traverse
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
        return new Walk();
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Walk";
    private static final int MASK = 1;
    private static int smiClassID;
}
