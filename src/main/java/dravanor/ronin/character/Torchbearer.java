/*
 * A RoninCharacter subtype with no behaviour of its own: one constructor takes template and owner,
 * the other copies one.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Torchbearer.java
 */

public class Torchbearer extends RoninCharacter
{
	public Torchbearer(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Torchbearer(Torchbearer theCharacter)
	{
		super(theCharacter);
	}

}
