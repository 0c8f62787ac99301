/*
 * Registers sixteen card images from the Cards folder with the ResourceSet base, listed one by one
 * rather than from a table.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * The spirit gate's card and the card of every kind of character.
 */
public class CardResourceSet extends ResourceSet
{
	public CardResourceSet()
	{
		// The file names differ in case, so each must match its file exactly.
		AddImage("Cards/card.gif");
		AddImage("Cards/Archer.gif");
		AddImage("Cards/ashigaru.gif");
		AddImage("Cards/Daimyo.gif");
		AddImage("Cards/Guard.gif");
		AddImage("Cards/healer.gif");
		AddImage("Cards/Samurai.gif");
		AddImage("Cards/sensei.gif");
		AddImage("Cards/bandit.gif");
		AddImage("Cards/guide.gif");
		AddImage("Cards/Ninja.gif");
		AddImage("Cards/Scout.gif");
		AddImage("Cards/Torchbearer.gif");
		AddImage("Cards/younglord.gif");
		AddImage("Cards/unagi.gif");
		AddImage("Cards/Toki.gif");
	}
}
