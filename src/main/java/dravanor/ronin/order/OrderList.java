package dravanor.ronin.order;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered list of <code>Order</code>s: a character's repertoire, a template's
 * special orders or a tile's passive orders.
 */
public class OrderList
{
    public OrderList()
    {
        mOrders = new Vector();
    }

    /**
     * The orders of <code>list1</code> that match an order of <code>list2</code> by
     * name, in the order of <code>list1</code>; orders that need no match are kept too.
     * Example: a ninja's traverse orders (Climb, Walk) against a wall's Traverse orders
     * (Climb) give (Climb).
     */
    public OrderList(OrderList list1, OrderList list2)
    {
        this();
        for (Enumeration e = list1.GetEnumeration(); e.hasMoreElements(); )
        {
            Order order = (Order) e.nextElement();
            if (!order.IsMatchRequired() || list2.Find(order.GetName()) != null)
                AddOrder(order);
        }
    }

    public void AddOrder(Order order)
    {
        mOrders.addElement(order);
    }

    /**
     * Drops unused capacity.
     */
    public void Trim()
    {
        mOrders.trimToSize();
    }

    /**
     * Removes every order with this name.
     */
    public void RemoveOrderByName(String name)
    {
        for (int i = mOrders.size() - 1; i >= 0; i--)
        {
            if (((Order) mOrders.elementAt(i)).GetName().equals(name))
                mOrders.removeElementAt(i);
        }
    }

    public Enumeration GetEnumeration()
    {
        return mOrders.elements();
    }

    /**
     * A new list of the orders whose goal is <code>goal</code>.
     */
    public OrderList GetOrdersByGoal(String goal)
    {
        OrderList list = new OrderList();
        for (Enumeration e = GetEnumeration(); e.hasMoreElements(); )
        {
            Order order = (Order) e.nextElement();
            if (order.GetGoal().equals(goal))
                list.AddOrder(order);
        }
        return list;
    }

    public int GetLength()
    {
        return mOrders.size();
    }

    /**
     * The first order, or null for an empty list.
     */
    public Order GetFirstOrder()
    {
        if (mOrders.isEmpty())
            return null;
        return (Order) mOrders.firstElement();
    }

    /**
     * The first order with this name, or null.
     */
    public Order Find(String name)
    {
        for (Enumeration e = GetEnumeration(); e.hasMoreElements(); )
        {
            Order order = (Order) e.nextElement();
            if (order.GetName().equals(name))
                return order;
        }
        return null;
    }

    private Vector mOrders;
}
