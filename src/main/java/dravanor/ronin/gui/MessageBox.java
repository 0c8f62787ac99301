package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.LabelGadget;

//====================================================================================================
//
// CLASS MessageBox
//
// A dialog that shows a line of text in a marble frame on umber.  It has no button: whoever pushes
// it pops it.  The other dialogs build on it, one line of gadgets under the other.
//
//====================================================================================================
public class MessageBox extends Collage
{
	public MessageBox(int x, int y, int z, String text, ClientGadget clientGadget)
	{
		this(x, y, z, clientGadget);

		AddLine(new LabelGadget(text, clientGadget.GetFont(), 0, 0, 0), GetInsideX());
		AddFrame();
	}

	//--------------------------------------------------------------------------------------------------
	// MessageBox, constructor for the dialogs built on it
	//
	// They add their lines with AddLine and finish with AddFrame.
	//--------------------------------------------------------------------------------------------------
	protected MessageBox(int x, int y, int z, ClientGadget clientGadget)
	{
		super(x, y, z);

		mClientGadget = clientGadget;
		mBorderScheme = clientGadget.GetMarbleBorderScheme();
		miNextY = mBorderScheme.GetTopInset() + GAP;
	}

	//--------------------------------------------------------------------------------------------------
	// MessageBox, GetInsideX
	//
	// Where the lines start, inside the border
	//--------------------------------------------------------------------------------------------------
	protected int GetInsideX()
	{
		return mBorderScheme.GetLeftInset() + GAP;
	}

	//--------------------------------------------------------------------------------------------------
	// MessageBox, AddLine
	//
	// Puts the gadget at x, one GAP below the lines added before it.
	//--------------------------------------------------------------------------------------------------
	protected void AddLine(Gadget gadget, int x)
	{
		gadget.SetPosition(x, miNextY);
		AddGadget(gadget);
		miNextY += gadget.GetRect().height + GAP;
	}

	//--------------------------------------------------------------------------------------------------
	// MessageBox, AddFrame
	//
	// Leaves a GAP margin right of and below the lines, then puts the wallpaper and the border
	// around them.
	//--------------------------------------------------------------------------------------------------
	protected void AddFrame()
	{
		SetSize(GetRect().width + GAP + mBorderScheme.GetRightInset(),
				miNextY + mBorderScheme.GetBottomInset());
		AddBorderAndWallpaper(mBorderScheme, mClientGadget.GetUmberScheme(), -1);
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private ClientGadget		mClientGadget;
	private BorderScheme		mBorderScheme;
	private int					miNextY;

	protected static final int	GAP = 10;
}
