package dravanor.util;

/**
 * Receives a string that the user entered.
 */
public interface StringHandler
{
    public void HandleString(String str);
}
