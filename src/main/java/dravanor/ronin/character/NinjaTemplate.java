/*
 * Describes the ninja character type, whose characters are created and copied as Ninja objects,
 * and attaches a Climb special order. One shared instance is created lazily and cleared by
 * ShutDown.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Climb;

import java.net.MalformedURLException;

/**
 *	NinjaTemplate.java
 */

public class NinjaTemplate extends Template
{
	private static Template smInstance;

	public NinjaTemplate()
	{
		super("Ninja",
				30,
				40,
				10,
				 1,
				60,
				 3,
				 7,
				"Cards/Ninja.gif",
				"Ninj",
				"The way of the Ninja is known to few, and their abilities are often misjudged. These Masters of the Art of Invisibility seem to melt through stout walls. Capable of a single assassinating blow, they wisely avoid open fights.");
		// Climb is added as a special order here, while the climbing move and its sprite are
		// handled in Ninja.
		AddSpecialOrder(new Climb());
	}
	
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		return new Ninja(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException if toCopy is not a Ninja.
		return new Ninja((Ninja)toCopy);
	}

	public static Template GetInstance()
	{
		if (smInstance == null)
			{
			smInstance = new NinjaTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
