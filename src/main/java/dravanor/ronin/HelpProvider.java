package dravanor.ronin;

/**
 * A screen that can show its own help, from the Help button or the F1 key.
 */
public interface HelpProvider
{
	public void Help();
}
