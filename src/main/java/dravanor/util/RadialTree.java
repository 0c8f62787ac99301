/*
 * Builds a tree over every integer offset within a given rounded radius of the origin, then walks
 * it as an occlusion-aware enumeration. The constructor links each point to a parent found by
 * stepping about 1.4 cells toward the origin. It appends nodes radius by radius, so a parent
 * always sits at a lower index than its children. GetEnumeration resets shared visibility state
 * and returns the tree itself, so only one walk can be in progress at a time. A node's children
 * are offered only if that node was not blocked in the BooleanField at its point plus the offset.
 */
package dravanor.util;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class RadialTree implements Enumeration
{
    /**
     * Nodes in build order: index 0 is the origin, then each radius band in turn.
     */
    private Vector mNodes;
    /**
     * For each radius r, the index of the last node whose rounded distance is at most r; entry 0
     * is the origin alone.
     */
    private int[]  miLastIndexPerRadius;
    private int miMaxRadius;
    private int miOffsetX, miOffsetY;
    private BooleanField mOcclusionMap;
    private int miLastIndex;
    private int miCurrentIndex;

    public RadialTree( int iMaxRadius )
    {
        miMaxRadius = iMaxRadius;

        mNodes = new Vector();

        miLastIndexPerRadius = new int[iMaxRadius+1];
        miLastIndexPerRadius[0] = 0;

        // One bucket per rounded distance, so the nodes can be appended in order of increasing
        // radius.
        LinkedList q[] = new LinkedList[iMaxRadius+1];
        for (int i = 0; i <= iMaxRadius; i++)
        {
            q[i] = new LinkedList();
        }

        for (int iY = -iMaxRadius; iY <= iMaxRadius; iY++)
        {
            for (int iX = -iMaxRadius; iX <= iMaxRadius; iX++)
            {
                Point crPoint = new Point(iX, iY);
                if ((crPoint.x == 0) && (crPoint.y == 0))
                {
                    RadialTreeNode crRadialTreeNode = new RadialTreeNode(crPoint, 0);
                    mNodes.addElement(crRadialTreeNode);
                }
                else
                {
                    // Distance is rounded, so (1,1) at 1.414 lands in radius 1 and (2,1) at 2.236
                    // in radius 2; corner points whose rounded distance exceeds iMaxRadius are
                    // dropped.
                    int iRadius = Math.round((float)Math.sqrt(iX*iX + iY*iY));
                    if (iRadius <= iMaxRadius)
                    {
                        q[iRadius].Add(crPoint);
                    }
                }
            }
        }

        for (int iRadius = 1; iRadius <= iMaxRadius; iRadius++ )
        {
            Enumeration crEnum = q[iRadius].GetEnumeration();

            while (crEnum.hasMoreElements())
            {
                Point crPoint = (Point)crEnum.nextElement();

                double x = crPoint.x;
                double y = crPoint.y;
                double length = Math.sqrt(x*x + y*y);
                // Step 1.4 toward the origin and round.
                double scale = (length-1.4)/length;
                // For (3,0) the scale is 1.6/3, giving parent (2,0); for (1,1) the scale is about
                // 0.01, giving the origin.
                int parentX = Math.round((float)(x*scale));
                int parentY = Math.round((float)(y*scale));
                // Linear search by coordinates; index ends as the parent's position, which becomes
                // the child's miParentIndex.
                Enumeration rvElem = mNodes.elements();
                int index = 0;

                while ( rvElem.hasMoreElements() )
                {
                    RadialTreeNode crParentNode = (RadialTreeNode)rvElem.nextElement();
                    if ( (crParentNode.mPoint.x == parentX) && (crParentNode.mPoint.y == parentY) )
                    {
                        RadialTreeNode crRadialTreeNode = new RadialTreeNode(crPoint, index);
                        mNodes.addElement(crRadialTreeNode);

                        break;
                    }

                    index++;
                }

                // A match appends a node, so index equals size only when no parent was found; the
                // point is then left out of the tree.
                if (index == mNodes.size())
                {
                    ResourceManager.GetPrintStream().println("RadialTree building error:");
                    ResourceManager.GetPrintStream().println(new StringBuffer(" point: ").append(crPoint.x).append(" ").append(crPoint.y).toString());
                    ResourceManager.GetPrintStream().println(new StringBuffer(" parent: ").append(parentX).append(" ").append(parentY).toString());
                }
            }

            miLastIndexPerRadius[iRadius] = mNodes.size() - 1;
        }

    }


    public Enumeration GetEnumeration(
    BooleanField crOcclusionMap, int iOffsetX, int iOffsetY, int iRadius )
    {
        mOcclusionMap = crOcclusionMap;
        miOffsetX = iOffsetX;
        miOffsetY = iOffsetY;
        // The limit is clamped to miMaxRadius, so asking for a larger radius walks the whole tree.
        miLastIndex = miLastIndexPerRadius[Math.min(iRadius, miMaxRadius)];
        miCurrentIndex = 0;

        ClearVisibilityInfo();

        return this;
    }


    public boolean hasMoreElements()
    {
        if (miCurrentIndex <= miLastIndex)
        {
            return true;
        }

        return false;
    }

    /**
     * Index 0, the origin, is always returned first; Next moves on to the following node to return
     * before this call hands back the current node's own Point.
     */
    public Object nextElement()
    {
        Point crPoint = ( (RadialTreeNode)mNodes.elementAt(miCurrentIndex) ).mPoint;

        Next();

        return crPoint;
    }


    private void Next()
    {
        miCurrentIndex++;

        // Nodes whose parent is not visible are skipped, and since they stay hidden their own
        // children are skipped too.
        while (miCurrentIndex <= miLastIndex)
        {
            RadialTreeNode crNode = (RadialTreeNode)mNodes.elementAt(miCurrentIndex);
            RadialTreeNode crParent = (RadialTreeNode)mNodes.elementAt(crNode.miParentIndex);

            if (crParent.mbVisible)
            {
                if (!mOcclusionMap.Get(crNode.mPoint.x + miOffsetX, crNode.mPoint.y + miOffsetY))
                {
                    crNode.mbVisible = true;
                    return;
                }
                else
                {
                    // occluding node is returned, but its children stay hidden
                    break;
                }
            }

            miCurrentIndex++;
        }
    }


    private void ClearVisibilityInfo()
    {
        // The origin counts as visible so that the radius-1 nodes get tested.
        RadialTreeNode crNode = (RadialTreeNode)mNodes.elementAt(0);
        crNode.mbVisible = true;

        for (int i = 1; i < mNodes.size(); i++)
        {
            crNode = (RadialTreeNode)mNodes.elementAt(i);
            crNode.mbVisible = false;
        }
    }
}
