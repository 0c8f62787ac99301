/*
 * Describes the guard character type by passing fixed stats, a card image path and description
 * text to Template. GetInstance lazily creates one shared instance and ShutDown clears it.
 */
package dravanor.ronin.character;

/**
 *	GuardTemplate.java
 */

public class GuardTemplate extends Template
{
	private static Template smInstance;

	public GuardTemplate()
	{
		super("Guard",
				10,
				15,
				 5,
				20,
				140,
				 1,
				 3,
				"Cards/Guard.gif",
				"Guar",
				"Pillars of strength and rainbows of virtue, these laborers of the low arts are better than a stump.");
	}

	public static Template GetInstance()
	{
		if ( smInstance == null )
			{
			smInstance = new GuardTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
