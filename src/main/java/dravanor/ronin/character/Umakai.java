/*
 * A RoninCharacter subtype adding nothing: it builds from a template and owner, or copies another
 * Umakai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Umakai.java
 */

public class Umakai extends RoninCharacter
{
	public Umakai(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Umakai(Umakai theCharacter)
	{
		super(theCharacter);
	}

}
