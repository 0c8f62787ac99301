package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

//====================================================================================================
//
// CLASS MarbleBorderScheme
//
// The marble frame around the intro, the main screen and the dialogs.  Its images are in the intro
// resource set, so they are loaded before the intro is built.
//
//====================================================================================================
public class MarbleBorderScheme extends BorderScheme
{
	public MarbleBorderScheme()
	{
		try
		{
			ResourceManager rm = ResourceManager.GetRM();
			mN = rm.GetImage(BASE_NAME + "N.gif", true);
			mS = rm.GetImage(BASE_NAME + "S.gif", true);
			mE = rm.GetImage(BASE_NAME + "E.gif", true);
			mW = rm.GetImage(BASE_NAME + "W.gif", true);
			mNE = rm.GetImage(BASE_NAME + "NE.gif", true);
			mNW = rm.GetImage(BASE_NAME + "NW.gif", true);
			mSE = rm.GetImage(BASE_NAME + "SE.gif", true);
			mSW = rm.GetImage(BASE_NAME + "SW.gif", true);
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
	private static final String BASE_NAME = "Ui/Marble/Marble";
}
