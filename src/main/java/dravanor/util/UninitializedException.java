package dravanor.util;

/**
 * A service was used before it had what it needs to work.
 */
public class UninitializedException extends Exception
{
    public UninitializedException(String str)
    {
        super(str);
    }
}
