package dravanor.util;

import java.awt.Point;

/**
 * The eight compass directions, numbered 1 to 8 clockwise from north; 0 is no direction.
 */
public class Direction
{
    private static final Point[] smDeltas =
    {
        new Point(0, 0),
        new Point(0, -1), new Point(1, -1), new Point(1, 0), new Point(1, 1),
        new Point(0, 1), new Point(-1, 1), new Point(-1, 0), new Point(-1, -1)
    };


    private Direction()
    {
    }


    /**
     * The unit step of a direction; the point is shared and must not be changed.
     */
    public static Point GetDelta(byte iDir)
    {
        return smDeltas[iDir];
    }


    public static boolean IsDiagonal(byte iDir)
    {
        return (iDir & 1) == 0;
    }


    public static byte Reverse(byte iDir)
    {
        return (byte)(((iDir + 3) & 7) + 1);
    }
}
