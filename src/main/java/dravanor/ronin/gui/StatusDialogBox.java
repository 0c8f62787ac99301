package dravanor.ronin.gui;

import dravanor.gawk.LabelGadget;
import dravanor.gawk.StatusBar;

import java.awt.Color;

//====================================================================================================
//
// CLASS StatusDialogBox
//
// A line of text over a progress bar.  The caller pushes and pops it and sets the percentage as
// the work goes on.
//
//====================================================================================================
public class StatusDialogBox extends MessageBox
{
	public StatusDialogBox(String text, ClientGadget clientGadget)
	{
		super(0, 0, 0, clientGadget);

		LabelGadget label = new LabelGadget(text, clientGadget.GetFont(), 0, 0, 0);
		AddLine(label, GetInsideX());

		mStatusBar = new StatusBar(0, 0, Math.max(label.GetRect().width, BAR_WIDTH), GAP, 0, BAR_COLOR,
				BAR_BORDER_COLOR, 0, 100, 0);
		AddLine(mStatusBar, GetInsideX());

		AddFrame();
	}

	//--------------------------------------------------------------------------------------------------
	// StatusDialogBox, SetPercent
	//
	// Inputs:
	// o percent - 0 to 100
	//--------------------------------------------------------------------------------------------------
	public void SetPercent(int percent)
	{
		mStatusBar.SetValue(percent);
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private StatusBar			mStatusBar;

	private static final int	BAR_WIDTH = 200;
	private static final Color	BAR_COLOR = Color.black;
	private static final Color	BAR_BORDER_COLOR = Color.lightGray;
}
