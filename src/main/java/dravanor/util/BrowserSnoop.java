package dravanor.util;

/**
 * Tells which Java environment the code runs in, for the log.
 */
public class BrowserSnoop
{
    private BrowserSnoop()
    {
    }


    /**
     * Every Java runtime that can run this code offers the JDK 1.1 APIs.
     */
    public static boolean IsJDK11Compatible()
    {
        return true;
    }


    public static String GetBrowserName()
    {
        return new StringBuffer(System.getProperty("java.vendor")).append(' ')
            .append(System.getProperty("java.version")).toString();
    }
}
