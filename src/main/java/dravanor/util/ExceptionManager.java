package dravanor.util;

/**
 * Reports exceptions that callers catch and go on from: to the handler that is set, else to the
 * resource manager's print stream. It never throws.
 */
public class ExceptionManager
{
    public static ExceptionHandler smExceptionHandler;


    public static void SetExceptionHandler(ExceptionHandler crHandler)
    {
        smExceptionHandler = crHandler;
    }


    public static void HandleException(Exception e)
    {
        ExceptionHandler crHandler = smExceptionHandler;
        try
        {
            if (crHandler != null)
            {
                crHandler.HandleException(e);
            }
            else
            {
                e.printStackTrace(ResourceManager.GetPrintStream());
            }
        }
        catch (RuntimeException eInHandler)
        {
            eInHandler.printStackTrace();
        }
    }
}
