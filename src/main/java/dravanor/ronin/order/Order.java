package dravanor.ronin.order;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <code>Order</code> is the base of everything a <code>RoninCharacter</code> can be
 * told to do. Each character runs the order on top of its stack of current orders.
 * An order is also a <code>Message</code>, so a player's order travels to the
 * <code>BattleServer</code> as a command; there <code>Execute</code> makes it the
 * current order of the character named in <code>Init</code>.
 * <p>
 * Order instances in templates, tiles and character lists are shared, so a command
 * should be a <code>Clone()</code>.
 */
public abstract class Order extends Message
{
    /**
     * Sets the character that carries out the order and its target. The character
     * ID is <code>Integer.MIN_VALUE</code> when the order is built before its character.
     */
    public void Init(int characterID, OrderTarget target)
    {
        miCharacterID = characterID;
        mTarget = target;
    }

    /**
     * Obtain the <code>String</code> displayed to the user in the <code>OrderView</code>.
     *
     * @return <code>String</code> displayed to the user. Not HTML.
     */
    public abstract String GetName();

    /**
     * Obtain the <code>String</code> requesting <code>Marks</code> for the <code>Order</code>.
     * "Traverse" and "Strike" sort an order into a character's traverse and strike lists.
     */
    public String GetGoal()
    {
        return GetName();
    }

    /**
     * Create a new instance of this order.
     */
    public abstract Order Clone();

    /**
     * Works on the order for one turn.
     *
     * @return The delay to pause before the next update, in milliseconds. Zero means
     * nothing was done.
     */
    public abstract int Update(RoninCharacter roninCharacter, BattleServer rtsServer) throws IOException;

    /**
     * True when the target square must carry a passive order that matches this one.
     */
    public boolean IsMatchRequired()
    {
        return true;
    }

    /**
     * An ephemeral order is popped before its one update.
     */
    public boolean IsEphemeral()
    {
        return false;
    }

    /**
     * A permanent order replaces a character's whole stack; the others are stacked on
     * the nearest permanent order and uncover it when they are done.
     */
    public boolean IsPermanent()
    {
        return false;
    }

    /**
     * Called on a permanent order when another order is stacked on top of it.
     */
    public void Interrupt()
    {
    }

    /**
     * Strike orders reach only from <code>GetMinDistance()</code> to
     * <code>GetMaxDistance()</code> squares when they are bounded.
     */
    public boolean IsBounded()
    {
        return false;
    }

    public int GetMinDistance()
    {
        return 0;
    }

    public int GetMaxDistance()
    {
        return 0;
    }

    /**
     * The usual delay of one update in milliseconds; the fight animation takes its pace
     * from it.
     */
    public int GetDelayEstimate()
    {
        return 0;
    }

    protected void PackMe(DataOutputStream os) throws IOException
    {
        os.writeInt(miCharacterID);
        PackBoolean(mTarget != null, os);
        if (mTarget != null)
            mTarget.Pack(os);
    }

    protected void UnPackMe(DataInputStream is) throws IOException
    {
        miCharacterID = is.readInt();
        if (UnpackBoolean(is))
            mTarget = OrderTarget.Unpack(is);
    }

    /**
     * On the <code>BattleServer</code> the order becomes the current order of its
     * character. A character that has gone meanwhile is ignored.
     */
    public void Execute(Object destination) throws IOException
    {
        if (destination instanceof BattleServer)
        {
            RoninCharacter roninCharacter = ((BattleServer) destination).GetBattleState().GetCharacters().FindCharacter(miCharacterID);
            if (roninCharacter != null)
                roninCharacter.SetCurrentOrder(this);
        } else
            throw new BadMessageRecipientException(getClass(), destination.getClass());
    }

    // ID of the character carrying out the order
    protected int miCharacterID = Integer.MIN_VALUE;

    // Target of the order
    protected OrderTarget mTarget;
}
