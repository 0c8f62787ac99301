/*
 * Template for the swimming Unagi character. One shared instance, created on first request, passes
 * card data to the base class and registers the Swim special order. It then creates new Unagi
 * characters or copies existing ones.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

public class UnagiTemplate
	extends	Template
	{
	private static Template smInstance;

	public	UnagiTemplate()
		{
		super
			(
			"Unagi the Eel", 3, 5, 5, 20, 80, 3, 12,
			"Cards/unagi.gif",
			"Scou",
			"As a young pearl-diver, Unagi developed unmatched diving skills.  She can swim virtually undetected while holding her breath, and is an accomplished assassin."
			);
		// Registered once per template instance, and GetInstance keeps that instance shared.
		AddSpecialOrder(new Swim());
		}

	public	RoninCharacter	CreateCharacter( Player pPlayer) throws MalformedURLException
		{
		return new Unagi(this, pPlayer);	
		}

	public	RoninCharacter	CopyCharacter( RoninCharacter pCharacter)
		{
		// The cast requires the source to be an Unagi; any other character throws
		// ClassCastException.
		return new Unagi((Unagi) pCharacter);
		}

	public	static	Template	GetInstance()
		{
		if (smInstance == null)
			smInstance = new UnagiTemplate();
		return smInstance;
		}

	public	static	void	ShutDown()
		{
		smInstance = null;
		}
	};
