package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

/**
 * Behavior under which the character does nothing.
 */
public class BrainDead extends Behavior
{
    //Constructor & methods
    /**
     * Obtain the <code>String</code> displayed to the user in the <code>OrderView</code>.
     *
     * @return <code>String</code> displayed to the user. Not HTML.
     */
    public String GetName()
    {
        return NAME;
    }

    public Order Clone()
    {
        return new BrainDead();
    }

    /**
     * Does nothing.
     *
     * @param roninCharacter The <code>RoninCharacter</code> executing the <code>Order</code>.
     * @param rtsServer      The <code>BattleServer</code> on which the game is being played.
     * @return The delay to pause before sending the next <code>Order.Update(...)</code> message. In milliseconds.
     */
    public int Update(RoninCharacter roninCharacter, BattleServer rtsServer)
    {
        // Zero delay. The character takes no action on this update.
        return 0;
    }

    private static final String NAME = "Brain Dead";
    /**
     * This is static, so every BrainDead shares the one class ID set through SetClassID.
     */
    private static int smiClassID;

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
}
