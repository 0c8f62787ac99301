package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	Michi.java
 *
 *	The lord of Sosumi, a Daimyo: when he falls, the castle falls.
 */

public class Michi extends Daimyo
{
	public Michi(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Michi(Michi theCharacter)
	{
		super(theCharacter);
	}

}
