/*
 * Finds a path between two cells of a RectGridGraph with an A*-style search over eight directions.
 * All working buffers are static and shared across calls: per-cell cost caches, accumulated-cost
 * and back-direction matrices, one Point per queued cell and a touched bitmap. They are rebuilt
 * when a map does not fit, and the synchronized static methods keep one search at a time. A node
 * is expanded when popped from the heap, and neighbours with INVALID_COST are never entered. The
 * path is rebuilt by following stored back-directions from the reached cell to the start, and
 * after ShutDown frees the buffers every search returns null.
 */
package dravanor.util;

import java.awt.Point;
import java.util.Stack;
import java.util.Vector;

public class RectGridGraphPathFinder
{
    private static final boolean A_STAR           = true;
    private static final boolean VERBOSE          = false;
    private static final boolean RETURN_PARTIAL_PATH = false;

    private static final int MIN_NODE_SEARCH           = 16;

    /**
     * Each touched cell's own cost from crGraph.GetCost, fetched once per search.
     */
    private static int[][] smiCostCache;
    /**
     * Package-visible: accumulated step cost plus four times the Chebyshev distance to the goal,
     * per touched cell.
     */
    static         int[][] smiCostMatrix;
    /**
     * Direction pointing from each improved cell back to the cell it was reached from.
     */
    private static byte[][] smbDirectionMatrix;
    private static Point[][] smNodeMatrix;

    /**
     * Marks cells whose entries are valid for the current search; entries of unmarked cells are
     * left over from earlier searches and are ignored.
     */
    private static BitArray smTouched;

    private static final int DELTA_COUNT = 8;

    public static final int INVALID_COST = -1;

    private static LinkedList smPointPool = new LinkedList();

    private static Heap smNodeQueue = new Heap(new RectGridGraphIsMoreExpensiveNode());

    private static boolean smbShutDown;


    private RectGridGraphPathFinder()
    {
    }


    public static synchronized void ShutDown()
    {
        smiCostCache     = null;
        smiCostMatrix    = null;
        smbDirectionMatrix = null;
        smNodeMatrix     = null;
        smPointPool.Empty();
        smPointPool     = null;
        smNodeQueue.Empty();
        smNodeQueue = null;

        smbShutDown = true;
    }


    public static synchronized RectGridGraphPath FindPath(
    RectGridGraph crGraph, Point crStart, Point crEnd, int iMinDistance)
    {
        // The default node budget is four times the Manhattan distance, with a floor of 16.
        int iMinNodes = Math.max(MIN_NODE_SEARCH, 4 * (Math.abs(crStart.x-crEnd.x)+Math.abs(crStart.y-crEnd.y)));

        // For start (0,0) and end (3,5) the budget is max(16, 4*8) = 32 expanded nodes.
        return FindPath(crGraph, crStart, crEnd, iMinDistance, iMinNodes);
    }


    public static synchronized RectGridGraphPath FindPath(
    RectGridGraph crGraph, Point crStart, Point crEnd, int iMinDistance, int iMaxNodeSearch)
    {
        if (smbShutDown)
        {
            return null;
        }

        if ((crStart.x != crEnd.x) || (crStart.y != crEnd.y))
        {
            Point crWork = AllocatePoint(0, 0);
            Point crBest = null;
            int   iNode  = 0;
            int iMap0Width  = crGraph.GetWidth();
            int iMap0Height = crGraph.GetHeight();

            int iBestDist = Math.max(Math.abs(crStart.x-crEnd.x), Math.abs(crStart.y-crEnd.y));

            crBest = crStart;

            // The buffers are rebuilt at exactly this map's size whenever either side is too
            // small, otherwise reused as they are.
            if ( (smiCostMatrix == null)
              || (smiCostMatrix.length < iMap0Height) || (smiCostMatrix[0].length < iMap0Width) )
            {
                smiCostCache = new int[iMap0Height][iMap0Width];
                smiCostMatrix = new int[iMap0Height][iMap0Width];
                smbDirectionMatrix = new byte[iMap0Height][iMap0Width];
                smNodeMatrix = new Point[iMap0Height][iMap0Width];
                smTouched = new BitArray(iMap0Width, iMap0Height);
            }

            smTouched.Clear();

            // The start entry is 1 plus the heuristic.
            smiCostMatrix[crStart.y][crStart.x] = 1;
            smiCostCache[crStart.y][crStart.x] = 1;
            // For start (0,0) and end (3,5) the Chebyshev distance is 5, so 20 is added to give
            // 21.
            smiCostMatrix[crStart.y][crStart.x] += (iBestDist << 2);
            smTouched.Set(crStart.x, crStart.y);

            smNodeQueue.Empty();
            smNodeQueue.Push(crStart);

            while (!smNodeQueue.IsEmpty())
            {
                Point crCurrent = (Point)smNodeQueue.Pop();
                int x = crCurrent.x;
                int y = crCurrent.y;

                iNode++;

                int iDist = Math.max(Math.abs(x-crEnd.x), Math.abs(y-crEnd.y));
                // Success means being within iMinDistance on both axes; with 0 the end cell itself
                // must be reached.
                if (iDist <= iMinDistance)
                {
                    return BuildPath(crStart, crCurrent);
                }

                if (iDist < iBestDist)
                {
                    iBestDist = iDist;
                    crBest = crCurrent;
                }

                // The budget is checked after the goal test, so the node that uses it up can still
                // end the search with a path.
                if (iNode == iMaxNodeSearch)
                {
                    return null;
                }

                // generate neighbors
                for (byte iDir = 1; iDir <= DELTA_COUNT; iDir++)
                {
                    Point delta = Direction.GetDelta(iDir);

                    crWork.x = x + delta.x;
                    crWork.y = y + delta.y;

                    if ( (crWork.x >= 0) && (crWork.x < iMap0Width)
                      && (crWork.y >= 0) && (crWork.y < iMap0Height) )
                    {
                        boolean bFirstTime = !smTouched.Get(crWork.x, crWork.y);
                        int     iCost;

                        if (bFirstTime)
                        {
                            iCost = crGraph.GetCost(crWork);
                            smiCostCache[crWork.y][crWork.x] = iCost;
                            smTouched.Set(crWork.x, crWork.y);
                            // MAX_VALUE lets the first valid cost always win the comparison below.
                            smiCostMatrix[crWork.y][crWork.x] = Integer.MAX_VALUE;
                        }

                        iCost = smiCostCache[crWork.y][crWork.x];

                        if (iCost != INVALID_COST)
                        {
                            // A diagonal move adds one to the entered cell's cost, so with cell
                            // cost 1 a diagonal step counts 2 and a straight one 1.
                            if (Direction.IsDiagonal(iDir))
                            {
                                iCost++;
                            }
                       
                            iCost += smiCostMatrix[y][x];
 
                            // Swaps the parent's heuristic for the neighbour's.
                            iCost -= (Math.max(Math.abs(x-crEnd.x), Math.abs(y-crEnd.y)) << 2);
                            iCost += (Math.max(Math.abs(crWork.x-crEnd.x), Math.abs(crWork.y-crEnd.y)) << 2);

                            // Worked case: the start at distance 3 holds 1 + 12 = 13; a straight
                            // neighbour of cost 2 at distance 2 gives 2 + 13 - 12 + 8 = 11, that
                            // is step cost 3 plus heuristic 8.
                            if (iCost < smiCostMatrix[crWork.y][crWork.x])
                            {
                                // We found a better path to this neighbor

                                smiCostMatrix[crWork.y][crWork.x] = iCost;
                                smbDirectionMatrix[crWork.y][crWork.x] = Direction.Reverse(iDir);

                                // A cell is queued again on each improvement, so the heap
                                // reorders it, or expands it again if it was already expanded.
                                if (bFirstTime)
                                {
                                    // One Point per cell per search, so a later improvement can
                                    // remove that same object from the heap before pushing it
                                    // again.
                                    smNodeMatrix[crWork.y][crWork.x] = AllocatePoint(crWork.x, crWork.y);
                                }
                                else
                                {
                                    smNodeQueue.Remove(smNodeMatrix[crWork.y][crWork.x]);
                                }
                                smNodeQueue.Push(smNodeMatrix[crWork.y][crWork.x]);
                            }
                        }
                    }
                }
            }

            // No path

            return null;
        }
        else
        {
            // Start equal to end yields null rather than an empty path.
            return null;
        }
    }


    private static Point AllocatePoint(int iX, int iY)
    {
        // A null Pop is taken as an empty pool, and a new Point is made.
        Point crPoint = (Point)smPointPool.Pop();
        if (crPoint == null)
        {
            crPoint = new Point(iX, iY);
        }
        else
        {
            crPoint.x = iX;
            crPoint.y = iY;
        }

        return crPoint;
    }


    private static void DeallocatePoint(Point crPoint)
    {
        smPointPool.Add(crPoint);
    }


    /**
     * Steps back from the reached cell to crStart, stacking each cell, then unstacks so the list
     * runs from the first step after crStart to the reached cell; crStart itself is not included.
     */
    private static RectGridGraphPath BuildPath(Point crStart, Point crEnd)
    {
        Stack crPointList = new Stack();
        Point crCurrent = crEnd;

        while ( (crCurrent.x != crStart.x)
             || (crCurrent.y != crStart.y) )
        {
            crPointList.push(crCurrent);
            Point delta = Direction.GetDelta(smbDirectionMatrix[crCurrent.y][crCurrent.x]);
            crCurrent = new Point(crCurrent.x + delta.x, crCurrent.y + delta.y);
        }

        Vector crNodes = new Vector();

        while (!crPointList.empty())
        {
            crCurrent = (Point)crPointList.pop();
            crNodes.addElement(crCurrent);
        }

        // The total is the reached cell's matrix entry, which still holds its heuristic term
        // unless that cell is the goal.
        return new RectGridGraphPath(crNodes, smiCostMatrix[crEnd.y][crEnd.x]);
    }
}
