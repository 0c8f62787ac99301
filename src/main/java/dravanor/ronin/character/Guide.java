package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;

import java.net.MalformedURLException;

/**
 *	Guide.java
 *
 *	A character who, while in the player's roster, gives advice on the map.
 */

public abstract class Guide extends RoninCharacter
{
	public Guide(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Guide(Guide theCharacter)
	{
		super(theCharacter);
	}

	/**
	 * Advice when the cursor passes over castle (army is the current army, or null), or when
	 * army is selected (castle is null). Null says nothing.
	 */
	public abstract String GetAdvice(Army army, Castle castle, Client client);

}
