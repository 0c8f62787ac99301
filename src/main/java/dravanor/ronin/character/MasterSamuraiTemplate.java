/*
 * Describes the master samurai character type, whose characters are created and copied as Samurai
 * objects. GetInstance lazily creates and shares one instance until ShutDown clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/**
 *	MasterSamuraiTemplate.java
 */

public class MasterSamuraiTemplate extends Template
{
	private static Template smInstance;

	public MasterSamuraiTemplate()
	{
		super("Master Samurai",
				8,
				16,
				30,
				10,
				120,
				2,
				3,
				"Cards/Samurai.gif",
				"Samu",
				"Under the tutelage of Sensei Miamoto, qualified samurai are hewn into superior warriors.");
	}

	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException
	{
		return new Samurai(this, player);
	}

	public RoninCharacter CopyCharacter(RoninCharacter toCopy)
	{
		// The cast throws ClassCastException for any character that is not a Samurai.
		return new Samurai((Samurai)toCopy);
	}

	public static Template GetInstance()
	{
		if (smInstance == null)
			{
			smInstance = new MasterSamuraiTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		// After this, GetInstance builds a fresh template object rather than reusing the old one.
		smInstance = null;
	}
}
