/*
 * Describes the Nento Tukonaga character type, whose characters are created and copied as Nento
 * objects. The description is joined from three literals, and one shared instance is kept lazily.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	NentoTemplate.java
 */

public class NentoTemplate extends Template
{
	private static Template smInstance;

	public NentoTemplate()
	{
		super("Nento Tukonaga",
				3,
				5,
				5,
				20,
				80,
				 3,
				 8,
				"Cards/guide.gif",
				"Daim",
				"Lean close to hear the whispers of old Nento Tukonaga. " +
				"Lean close - he hisses his secrets as your finger passes over your map." +
				"  But do not lean too close; not while Nento's hand rests on the hilt of his Wakizashi.");
	}
	
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		return new Nento(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException if toCopy is not a Nento.
		return new Nento((Nento)toCopy);
	}

	public static Template GetInstance()
	{
		if ( smInstance == null )
			{
			smInstance = new NentoTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		// After this, GetInstance builds a new object. CharacterSet.Contains compares templates by
		// reference, so it will not match characters made from the old one.
		smInstance = null;
	}
}
