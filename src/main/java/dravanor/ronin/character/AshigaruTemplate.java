/*
 * Describes the ashigaru character type by passing fixed stats, a card image path and description
 * text to Template. It adds no special order itself, and GetInstance lazily creates and shares one
 * instance.
 */
package dravanor.ronin.character;

public class AshigaruTemplate extends Template
{
	private static Template smInstance;

	public AshigaruTemplate()
	{
		super("Ashigaru",
				3,
				5,
				5,
				20,
				80,
				2,
				1,
				"Cards/ashigaru.gif",
				"Scou",
				"Halftrained peasants and village layabouts are given crude weapons and pressed into service as the \"light feet\" of your army. ");
	}

	public static Template GetInstance()
	{
		if ( smInstance == null )
			{
			smInstance = new AshigaruTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
