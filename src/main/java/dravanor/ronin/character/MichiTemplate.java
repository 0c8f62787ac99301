/*
 * Describes the Michi character type, whose characters are created and copied as Michi objects.
 * One shared instance is created lazily and cleared by ShutDown.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	MichiTemplate.java
 */

public class MichiTemplate extends Template
{
	private static Template smInstance;

	/**
	 * Public name constant, also passed to Template below as this type's name, so the two cannot
	 * drift apart.
	 */
	public static final String NAME = "Michi";
	
	public MichiTemplate()
	{
		super(NAME,
				15,
				25,
				20,
				 5,
				800,
				2,
				100,
				"Cards/bandit.gif",
				"Daim",
				"Michi, the lord of Sosumi, is enormously tough.  Even the Jito fears this warrior, who provides the muscle for the Jito's reign.");
	}
	
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		return new Michi(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException if toCopy is not a Michi.
		return new Michi((Michi)toCopy);
	}

	public static Template GetInstance()
	{
		if (smInstance == null)
			{
			smInstance = new MichiTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
