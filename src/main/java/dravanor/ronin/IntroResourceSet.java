package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * What the intro screen is built from: the marble border and the umber wallpaper. It loads
 * before the intro exists, so it shows no progress.
 */
public class IntroResourceSet extends ResourceSet
{
	public IntroResourceSet()
	{
		AddImage("Ui/Marble/MarbleN.gif");
		AddImage("Ui/Marble/MarbleS.gif");
		AddImage("Ui/Marble/MarbleE.gif");
		AddImage("Ui/Marble/MarbleW.gif");
		AddImage("Ui/Marble/MarbleNE.gif");
		AddImage("Ui/Marble/MarbleNW.gif");
		AddImage("Ui/Marble/MarbleSE.gif");
		AddImage("Ui/Marble/MarbleSW.gif");
		AddImage("Ui/Wallpaper/umber.gif");
	}
}
