/*
 * Describes the healer character type, named "Watanabe-no-Kendo", and attaches a Heal special
 * order. One shared instance is created lazily and cleared by ShutDown.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.Heal;

/**
 *	HealerTemplate.java
 */

public class HealerTemplate extends Template
{
	private static Template smInstance;

	public HealerTemplate()
	{
		// The short code "Scou" is the same one AshigaruTemplate passes.
		super("Watanabe-no-Kendo",
				3,
				5,
				5,
				20,
				80,
				 3,
				10,
				"Cards/healer.gif",
				"Scou",
				"The healing power of the Watanabe Hot Springs is harnessed by this great restorer.");
		AddSpecialOrder(new Heal());
	}

	public static Template GetInstance()
	{
		if ( smInstance == null )
			{
			smInstance = new HealerTemplate();
			}
		return smInstance;
	}

	public static void ShutDown()
	{
		smInstance = null;
	}
}
