package dravanor.ronin.gui;

import dravanor.gawk.GuiFont;

import java.awt.Font;

//====================================================================================================
//
// CLASS RoninFont
//
// Hands out the game's two fonts.  They are made from AWT fonts, so they work before any resources
// have loaded.
//
//====================================================================================================
public class RoninFont
{
	//--------------------------------------------------------------------------------------------------
	// RoninFont, GetNormal
	//
	// The font of the intro text, the screens and the dialogs
	//--------------------------------------------------------------------------------------------------
	public static synchronized GuiFont GetNormal()
	{
		if (smNormal == null)
		{
			smNormal = new GuiFont(new Font("Serif", Font.PLAIN, 14));
		}
		return smNormal;
	}

	//--------------------------------------------------------------------------------------------------
	// RoninFont, GetCondensed
	//
	// The small font of the owner names on the map
	//--------------------------------------------------------------------------------------------------
	public static synchronized GuiFont GetCondensed()
	{
		if (smCondensed == null)
		{
			smCondensed = new GuiFont(new Font("SansSerif", Font.PLAIN, 10));
		}
		return smCondensed;
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private static GuiFont smNormal;
	private static GuiFont smCondensed;
}
