package dravanor.util;

/**
 * A server did not answer in time.
 */
public class TimeoutException extends Exception
{
    public TimeoutException(String str)
    {
        super(str);
    }
}
