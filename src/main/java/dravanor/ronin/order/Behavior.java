package dravanor.ronin.order;

/**
 * <code>Behavior</code> is a standing mode of a <code>RoninCharacter</code>, run
 * while no <code>Action</code> is stacked on it. A behavior needs no target, so none
 * requires a matching order on a square. Behaviors are not permanent unless they say
 * so (<code>Loiter</code> does), so a behavior that removes itself, such as
 * <code>Flee</code>, uncovers the permanent order below it.
 * <p>
 * <code>GetFlags()</code> bits: 32 marks an order that takes the character out of the
 * battle.
 */
public abstract class Behavior extends ComplexOrder
{
    public boolean IsMatchRequired()
    {
        return false;
    }
}
