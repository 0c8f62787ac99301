package dravanor.util;

import java.awt.Point;

/**
 * A cell of a RadialTree: its offset, the index of the node it is seen through, and whether it is
 * visible in the current pass.
 */
public class RadialTreeNode
{
    public Point   mPoint;
    public int     miParentIndex;
    public boolean mbVisible;


    public RadialTreeNode(Point crPoint, int iParentIndex)
    {
        mPoint = crPoint;
        miParentIndex = iParentIndex;
    }
}
