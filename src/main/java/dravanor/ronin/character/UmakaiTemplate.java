/*
 * Supplies the Umakai card data to the base template and builds Umakai characters, either new for
 * a player or copied from an existing one, through one shared template that is created on first
 * request.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class UmakaiTemplate
	extends	Template
	{
	private static Template smInstance;

	public	UmakaiTemplate()
		{
		super
			(
			"Umakai", 3, 5, 5, 20, 80, 3, 0,
			"Cards/younglord.gif",
			"Scou",
			"The eleven year old Umakai is the rightful ruler of the Kokushu, in the absence of his father."
			);
		}

	public	RoninCharacter	CreateCharacter( Player pPlayer) throws MalformedURLException
		{
		return new Umakai(this, pPlayer);	
		}

	public	RoninCharacter	CopyCharacter( RoninCharacter pCharacter)
		{
		return new Umakai((Umakai) pCharacter);
		}

	public	static	Template	GetInstance()
		{
		// The template is built on first request; after ShutDown clears it, the next call builds a
		// new one.
		if (smInstance == null)
			smInstance = new UmakaiTemplate();
		return smInstance;
		}

	public	static	void	ShutDown()
		{
		smInstance = null;
		}
	};
