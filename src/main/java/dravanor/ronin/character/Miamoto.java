/*
 * A Samurai subtype with nothing of its own: one constructor takes a template and owner, the other
 * copies.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Miamoto.java
 */

public class Miamoto extends Samurai
{
	public Miamoto(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Miamoto(Miamoto theCharacter)
	{
		super(theCharacter);
	}

}
