package dravanor.util;

import java.awt.Point;

/**
 * A grid that RectGridGraphPathFinder searches. GetCost is the cost of entering a cell, or
 * RectGridGraphPathFinder.INVALID_COST where the cell can't be entered; the point is scratch and
 * must not be kept.
 */
public interface RectGridGraph
{
    public int GetWidth();
    public int GetHeight();
    public int GetCost(Point crPoint);
}
