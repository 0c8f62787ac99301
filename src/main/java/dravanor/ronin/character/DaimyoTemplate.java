/*
 * Describes the daimyo character type and makes CreateCharacter and CopyCharacter produce Daimyo
 * objects rather than the base character class. One shared instance is kept lazily through
 * GetInstance and ShutDown.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	DaimyoTemplate.java
 */

public class DaimyoTemplate extends Template
{
	private static Template smInstance;

	public DaimyoTemplate()
	{
		super("Daimyo",
				15,
				25,
				20,
				5,
				80,
				2,
				1,
				"Cards/Daimyo.gif",
				"Daim",
				"Whether fierce brute or effete aristocrat, the Daimyo embodies the aspirations of his clan. When falls the Daimyo, the castle falls.");
	}
	
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		// Building a Daimyo here is what strips the "Leave" order from the new character.
		return new Daimyo(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException if toCopy is not a Daimyo.
		return new Daimyo((Daimyo)toCopy);
	}

	public static Template GetInstance()
	{
		if (smInstance == null)
			{
			smInstance = new DaimyoTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
