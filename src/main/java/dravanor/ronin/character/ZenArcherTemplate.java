/*
 * Template for the archer card. One shared instance, created on first request, passes card data to
 * the base class and registers the arrow and flaming-arrow special orders. It declares neither
 * CreateCharacter nor CopyCharacter here.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.ShootArrow;
import dravanor.ronin.order.ShootFlamingArrow;

public class ZenArcherTemplate
	extends	Template
	{
	private static Template smInstance;

	public	ZenArcherTemplate()
		{
		super
			(
			"Archer Toki Yorito", 1, 10, 100, 10, 100,  2, 11,
			"Cards/Toki.gif",
			"Arch",
			"Trained eleven years at the Bishamon Monastery in absolute silence.  Very slow to shoot, but his arrow always finds its mark."
			);
		AddSpecialOrder(new ShootArrow());
		AddSpecialOrder(new ShootFlamingArrow());
		}

	public static Template GetInstance()
		{
		if (smInstance == null)
			smInstance = new ZenArcherTemplate();
		return smInstance;
		}

	public static void ShutDown()
		{
		smInstance = null;
		}
	};
