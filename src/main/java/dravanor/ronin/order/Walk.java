package dravanor.ronin.order;

import dravanor.ronin.character.RoninCharacter;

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

    /**
     * A walking step takes as long as the character's walk animation.
     */
    protected int GetDelay(RoninCharacter roninCharacter)
    {
        return RoninCharacter.DEFAULT_DELAY / roninCharacter.GetSpeed();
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
