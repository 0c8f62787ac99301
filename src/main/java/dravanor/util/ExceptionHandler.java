package dravanor.util;

/**
 * Receives the exceptions that ExceptionManager is handed.
 */
public interface ExceptionHandler
{
    public void HandleException(Exception e);
}
