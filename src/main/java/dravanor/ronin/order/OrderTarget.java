package dravanor.ronin.order;

import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The target of an <code>Order</code>: a square, and the ID of the character on it
 * when the target is a character. Only IDs and coordinates are kept, so a target can
 * travel inside an order.
 */
public class OrderTarget
{
    public OrderTarget(RoninCharacter roninCharacter)
    {
        this(roninCharacter.GetID(), (short) roninCharacter.GetPosition().x, (short) roninCharacter.GetPosition().y);
    }

    public OrderTarget(Point pt)
    {
        this(RoninCharacter.INVALID_ID, (short) pt.x, (short) pt.y);
    }

    public OrderTarget(short x, short y)
    {
        this(RoninCharacter.INVALID_ID, x, y);
    }

    public OrderTarget(int characterID, short x, short y)
    {
        miCharacterID = characterID;
        msX = x;
        msY = y;
    }

    public int GetX()
    {
        return msX;
    }

    public int GetY()
    {
        return msY;
    }

    /**
     * The target character in the given state: the one with the target's ID, or for a
     * square target the one standing on the square. Null if there is none.
     */
    public RoninCharacter GetCharacter(BattleState state)
    {
        int id = miCharacterID;

        if (id == RoninCharacter.INVALID_ID)
            id = state.GetCharacterMap()[msY][msX];
        return state.GetCharacters().FindCharacter(id);
    }

    void Pack(DataOutputStream os) throws IOException
    {
        os.writeInt(miCharacterID);
        os.writeShort(msX);
        os.writeShort(msY);
    }

    static OrderTarget Unpack(DataInputStream is) throws IOException
    {
        int id = is.readInt();
        short x = is.readShort();
        short y = is.readShort();

        return new OrderTarget(id, x, y);
    }

    private int miCharacterID;
    private short msX;
    private short msY;
}
