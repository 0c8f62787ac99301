package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

//====================================================================================================
//
// CLASS UmberWallpaperScheme
//
// Tiles an umber image.  The plain umber is in the intro resource set; the client gadget makes the
// dark and light variants from their own images.
//
//====================================================================================================
public class UmberWallpaperScheme extends WallpaperScheme
{
	public UmberWallpaperScheme()
	{
		this(UMBER);
	}

	public UmberWallpaperScheme(String imageName)
	{
		try
		{
			mCenter = ResourceManager.GetRM().GetImage(imageName, true);
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException(e);
		}
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private static final String UMBER = "Ui/Wallpaper/umber.gif";
	static final String DARK_UMBER = "Ui/Wallpaper/darkumber.gif";
	static final String LIGHT_UMBER = "Ui/Wallpaper/lightumber.gif";
}
