package dravanor.ronin.order;

import dravanor.ronin.character.RoninCharacter;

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

    /**
     * Whatever the character's speed, the step takes as long as its animation.
     */
    protected int GetDelay(RoninCharacter roninCharacter)
    {
        return RoninCharacter.DEFAULT_DELAY;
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
    private static final int MASK = 2;
    private static int smiClassID;
}
