package dravanor.util;

/**
 * Something an UpdateEvent calls back once.
 */
public interface UpdateHandler
{
    public void Update();
}
