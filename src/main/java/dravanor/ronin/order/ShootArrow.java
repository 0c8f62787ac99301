package dravanor.ronin.order;

/**
 * <code>ShootArrow</code> strikes a character two to five squares away with an arrow,
 * so an archer strikes from where he cannot be struck back by a blade.
 */
public class ShootArrow extends Stab
{
    public ShootArrow()
    {
        miDelay = DELAY;
    }

    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new ShootArrow();
    }

    public int GetMinDistance()
    {
        return MIN_RANGE;
    }

    public int GetMaxDistance()
    {
        return MAX_RANGE;
    }

    protected boolean IsMissile()
    {
        return true;
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    public static final String NAME = "Shoot Arrow";
    static final int MIN_RANGE = 2;
    static final int MAX_RANGE = 5;
    private static final int DELAY = 1500;
    private static int smiClassID;
}
