package dravanor.ronin.gui;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiFont;
import dravanor.gawk.RollOverGadget;

//====================================================================================================
//
// CLASS MenuItem
//
// Makes one entry of the map's order menu.  All entries have the same size, so they stack into a
// column; listeners hear the raw mouse up (8) on them.
//
//====================================================================================================
public class MenuItem
{
	public static Gadget Create(String label)
	{
		GuiFont font = RoninFont.GetNormal();
		int height = font.GetHeight() + PAD + PAD;

		return new RollOverGadget(
				RoninButton.MakeFace(label, font, WIDTH, height, RoninButton.FACE_COLOR, true),
				RoninButton.MakeFace(label, font, WIDTH, height, RoninButton.OVER_COLOR, true),
				null, 0, 0, 0);
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private static final int	WIDTH = 64;
	private static final int	PAD = 2;
}
