/*
 * Describes the archer character type by handing fixed stats, a card image path and description
 * text to Template, then attaching a ShootArrow special order. One shared instance is created on
 * first GetInstance call and kept until ShutDown.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.ShootArrow;

/**
 *	ArcherTemplate.java
 */

public class ArcherTemplate extends Template
{
	private static Template smInstance;

	public ArcherTemplate()
	{
		super("Archer", 1, 10, 10, 10, 100, 2, 4, "Cards/Archer.gif", "Arch",	"The archer is a valued warrior. His arrows fly toward the enemy while his feet do not. At a distance of five paces, he strikes but cannot be struck.");
		AddSpecialOrder(new ShootArrow());
	}

	public static Template GetInstance()
	{
		// Lazily built. After ShutDown the next call makes a new object.
		if ( smInstance == null )
			{
			smInstance = new ArcherTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
