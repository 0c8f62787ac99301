/*
 * Packs a grid of bits row by row into longs, so cell (x, y) is bit y * width + x of the run.
 */
package dravanor.util;

/**
 * Two-dimensional array of bits, all clear at first.
 */
public class BitArray
{
    private int    miWidth;
    private long[] mlBits;


    public BitArray(int iWidth, int iHeight)
    {
        miWidth = iWidth;
        // Rounds up to whole longs: a 10x10 grid needs 100 bits, and (100 + 63) >> 6 = 2.
        mlBits = new long[(iWidth * iHeight + 63) >> 6];
    }


    public boolean Get(int x, int y)
    {
        int i = y * miWidth + x;
        // i >> 6 picks the long and i & 63 the bit in it, so i = 70 is bit 6 of long 1.
        return (mlBits[i >> 6] & (1L << (i & 63))) != 0;
    }


    public void Set(int x, int y)
    {
        int i = y * miWidth + x;
        mlBits[i >> 6] |= (1L << (i & 63));
    }


    public void Clear(int x, int y)
    {
        int i = y * miWidth + x;
        mlBits[i >> 6] &= ~(1L << (i & 63));
    }


    public void Clear()
    {
        for (int i = 0; i < mlBits.length; i++)
        {
            mlBits[i] = 0;
        }
    }
}
