package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.RectGadget;
import dravanor.gawk.TextBox;

import java.awt.Color;

//====================================================================================================
//
// CLASS CodeDialogBox
//
// The spirit gate's code entry: a text box in a small frame.  When Enter is pressed the typed code
// goes to the listener as a 512 event with the code in mText.  The owner adds and removes it.
//
//====================================================================================================
public class CodeDialogBox extends Collage implements GuiEventListener
{
	public CodeDialogBox(int x, int y, int z, GuiFont font, GuiEventListener listener)
	{
		super(x, y, WIDTH, font.GetHeight() + 2 + GAP + GAP, z, true);

		mListener = listener;

		AddGadget(new RectGadget(0, 0, GetRect().width, GetRect().height, 0, BG_COLOR));
		SetBorder(true, true);

		mTextBox = new TextBox(GAP, GAP, WIDTH - GAP - GAP, 1, "Code: ", font, BG_COLOR, true);
		mTextBox.AddListener(this, 1536);
		AddGadget(mTextBox);
	}

	//--------------------------------------------------------------------------------------------------
	// CodeDialogBox, HearEvent (from GuiEventListener interface)
	//
	// Passes the entered code on and repaints when the text box asks for it.
	//--------------------------------------------------------------------------------------------------
	public void HearEvent(Gadget source, GuiEvent event)
	{
		if (event.miType == 512)
		{
			mTextBox.SetText("");
			mListener.HearEvent(this, event);
		}
		else if (event.miType == 1024)
		{
			mbDirty = true;
		}
	}

	//--------------------------------------------------------------------------------------------------
	// CodeDialogBox, Hide
	//
	// The text box gives the keyboard back to the one that had it before.
	//--------------------------------------------------------------------------------------------------
	public void Hide()
	{
		mTextBox.Hide();
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private GuiEventListener	mListener;
	private TextBox				mTextBox;

	private static final int	WIDTH = 200;
	private static final int	GAP = 5;
	private static final Color	BG_COLOR = new Color(242, 223, 139);
}
