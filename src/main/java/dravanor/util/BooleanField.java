package dravanor.util;

/**
 * A true or false value for each cell of a grid.
 */
public interface BooleanField
{
    public boolean Get(int x, int y);
}
