/*
 * Picks the guide's hint for the map, and returns null when there is nothing to say. With no
 * castle it judges only the selected army: empty, full or neither. Over a castle the checks run in
 * a fixed order: whether the player owns it, whether there is an army, whether it has soldiers,
 * whether a fight is already on there, and whether the army can attack.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;

import java.net.MalformedURLException;

/**
 *	Nento.java
 *
 *	The guide: he hisses his secrets as the cursor passes over the map.
 */

public class Nento extends Guide
{
	public Nento(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
	}

	public Nento(Nento theCharacter)
	{
		super(theCharacter);
	}

	public String GetAdvice(Army army, Castle castle, Client client)
	{
		if (castle == null)
		{
			if (army == null)
				return null;
			if (army.GetCharacters().Size() == 0)
				return "An army without soldiers wins no battles. Hire ronin first.";
			if (army.IsFull())
				return "Your army is full. Choose your battles.";
			return null;
		}

		// Ownership is checked before the army, so hovering over your own castle gives a hint even
		// with no army selected.
		if (castle.GetOwnerID() == client.mPlayer.miID)
		{
			if (castle.IsUnderAttack())
				return castle.mName + " is under attack!";
			return castle.mName + " is yours. March there to hire its ronin.";
		}

		if (army == null)
			return null;

		if (army.GetCharacters().Size() == 0)
			return "You cannot take " + castle.mName + " without soldiers.";

		if (castle.IsUnderAttack())
			return "Others are already fighting at " + castle.mName + ".";

		if (army.CanAttack(castle))
		{
			// A castle with an award character names that reward as the prize; otherwise the hint
			// names killing the Daimyo.
			if (castle.mAwardCharacter != null)
				return "Whoever takes " + castle.mName + " wins the service of " + castle.mAwardCharacter.mName + ".";
			return "Kill the Daimyo and " + castle.mName + " is yours.";
		}

		return castle.mName + " lies beyond your reach. March there by way of its neighbours.";
	}

}
