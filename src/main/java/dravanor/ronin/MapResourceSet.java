package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * The world map, the castles with their overlays, cards and territories, and the army's banner.
 * Castle N's card and territory are castleN.jpg and terriN.gif, N being its place in the
 * client's castle list plus one.
 */
public class MapResourceSet extends ResourceSet
{
	public MapResourceSet()
	{
		AddImage("Map/terri_bg.gif");
		AddImage("Map/MapTitle.gif");
		AddImage("Map/Army.jpg");
		AddImage("Map/Banner.gif");
		AddImage("Map/teri_castle.GIF");
		AddImage("Map/OwnedYellow.gif");
		AddImage("Map/OwnedRed.gif");
		AddImage("Map/UnderAttack.gif");
		for (int i = 1; i <= 11; i++)
		{
			AddImage("Map/castle" + i + ".jpg");
			AddImage("Map/terri" + i + ".gif");
		}
	}
}
