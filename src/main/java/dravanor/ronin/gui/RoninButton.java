package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.RollOverGadget;

import java.awt.Color;

//====================================================================================================
//
// CLASS RoninButton
//
// Makes the game's buttons: a label on a raised gold face that lightens under the mouse and sinks
// while pressed.  Listeners hear 128 when it is pressed.
//
//====================================================================================================
public class RoninButton
{
	public static RollOverGadget Create(int x, int y, int z, String label)
	{
		GuiFont font = RoninFont.GetNormal();
		int width = font.GetWidth(label) + PAD + PAD;
		int height = font.GetHeight() + PAD + PAD;

		return new RollOverGadget(MakeFace(label, font, width, height, FACE_COLOR, true),
				MakeFace(label, font, width, height, OVER_COLOR, true),
				MakeFace(label, font, width, height, OVER_COLOR, false), x, y, z);
	}

	//--------------------------------------------------------------------------------------------------
	// RoninButton, MakeFace
	//
	// One look of a button: the label centred on a filled rect with a raised or sunken border.
	// MenuItem makes its items from the same faces.
	//--------------------------------------------------------------------------------------------------
	static Gadget MakeFace(String label, GuiFont font, int width, int height, Color color, boolean bRaised)
	{
		Collage face = new Collage(0, 0, width, height, 0, true);
		face.AddGadget(new RectGadget(0, 0, width, height, 0, color));
		face.AddGadget(new LabelGadget(label, font, (width - font.GetWidth(label)) >> 1,
				(height - font.GetHeight()) >> 1, 1));
		face.SetBorder(true, bRaised);
		return face;
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private static final int	PAD = 6;

	static final Color			FACE_COLOR = new Color(180, 130, 0);
	static final Color			OVER_COLOR = new Color(248, 240, 166);
}
