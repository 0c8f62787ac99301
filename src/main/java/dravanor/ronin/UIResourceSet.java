package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * The main screen's frame and the Crew screen, the map cursors, and the lobby's wallpaper.
 */
public class UIResourceSet extends ResourceSet
{
	public UIResourceSet()
	{
		AddImage("Ui/Wallpaper/darkumber.gif");
		AddImage("Ui/Wallpaper/lightumber.gif");
		AddImage("Ui/Wallpaper/blue.jpg");
		AddImage("Ui/Kanji.gif");
		AddImage("Ui/SlaveTrade.gif");
		AddImage("Ui/CrewTitle.gif");
		AddImage("Ui/SpiritGate.gif");
		AddImage("Tiles/Spotlite.gif");
		// The cursor animations load their frames as the base name plus the frame number
		for (int i = 0; i < 8; i++)
			AddImage("Ui/experimental/redX" + i + ".gif");
		for (int i = 0; i < 6; i++)
			AddImage("Ui/experimental/swirlcursor" + i + ".gif");
	}
}
