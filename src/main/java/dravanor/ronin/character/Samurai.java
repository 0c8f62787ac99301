/*
 * A RoninCharacter subtype adding nothing: it builds from a template and owning player, or copies
 * another Samurai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Samurai.java
 */

public class Samurai extends RoninCharacter
{
	public Samurai(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Samurai(Samurai theCharacter)
	{
		super(theCharacter);
	}

}
