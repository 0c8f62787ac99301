/*
 * Describes the Miamoto character type, whose characters are created and copied as Miamoto
 * objects. GetInstance lazily shares one instance, and ShutDown drops it so the next call builds a
 * fresh one.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	MiamotoTemplate.java
 */

public class MiamotoTemplate extends Template
{
	private static Template smInstance;

	public MiamotoTemplate()
	{
		super("Miamoto",
				20,
				30,
				50,
				20,
				200,
				2,
				0,
				"Cards/sensei.gif",
				"Samu",
				"Master Miamoto is the founder of the School of the Sword.");
	}

	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		return new Miamoto(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException if toCopy is not a Miamoto.
		return new Miamoto((Miamoto)toCopy);
	}

	public static Template GetInstance()
	{
		if (smInstance == null)
			{
			smInstance = new MiamotoTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
