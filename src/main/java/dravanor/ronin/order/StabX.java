package dravanor.ronin.order;

/**
 * <code>StabX</code> is a <code>Stab</code> with its own time between blows, the
 * ninja's quick strike.
 */
public class StabX extends Stab
{
    public StabX(int delay)
    {
        miDelay = delay;
    }

    public Order Clone()
    {
        return new StabX(miDelay);
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }

    private static int smiClassID;
}
