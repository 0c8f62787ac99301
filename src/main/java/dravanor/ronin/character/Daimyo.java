/*
 * A character type that, when built from a template and owner, removes the "Leave" order from its
 * active orders. The copy constructor only defers to the base copy.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Daimyo.java
 */

public class Daimyo extends RoninCharacter
{
	public Daimyo(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
		GetActiveOrderList().RemoveOrderByName("Leave");
	}

	public Daimyo(Daimyo theCharacter)
	{
		super(theCharacter);
	}

}
