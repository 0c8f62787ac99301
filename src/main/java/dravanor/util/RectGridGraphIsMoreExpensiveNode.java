package dravanor.util;

import java.awt.Point;

/**
 * True when the first point's estimated cost is higher than the second's, so the path finder's
 * heap pops the cheapest point first.
 */
public class RectGridGraphIsMoreExpensiveNode implements BinaryPredicate
{
    public boolean Evaluate(Object a, Object b)
    {
        Point crA = (Point)a;
        Point crB = (Point)b;
        int[][] iCost = RectGridGraphPathFinder.smiCostMatrix;
        return iCost[crA.y][crA.x] > iCost[crB.y][crB.x];
    }
}
