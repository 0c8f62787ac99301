package dravanor.ronin.order;

/**
 * <code>Action</code> is a targeted, one-shot <code>Order</code>: it is stacked on the
 * character's standing <code>Behavior</code> and removes itself when it is done.
 */
public abstract class Action extends ComplexOrder
{
}
