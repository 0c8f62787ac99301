package dravanor.util;

import java.util.Stack;
import java.util.Vector;

/**
 * A path found on a RectGridGraph: its points from the first step after the start to the end.
 */
public class RectGridGraphPath
{
    private Vector mPointList;
    private int    miCost;


    public RectGridGraphPath(Vector crPointList, int iCost)
    {
        mPointList = crPointList;
        miCost = iCost;
    }


    public Vector GetPointList()
    {
        return mPointList;
    }


    /**
     * Pushes the first half of the path, rounded up, so that pop() gives the nearest step first.
     */
    public void StackFirstHalf(Stack crStack)
    {
        for (int i = ((mPointList.size() + 1) >> 1) - 1; i >= 0; i--)
        {
            crStack.push(mPointList.elementAt(i));
        }
    }
}
