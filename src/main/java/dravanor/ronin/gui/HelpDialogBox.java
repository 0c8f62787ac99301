package dravanor.ronin.gui;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;

//====================================================================================================
//
// CLASS HelpDialogBox
//
// A screen's help: its title, the text and a Dismiss button that pops the dialog.
//
//====================================================================================================
public class HelpDialogBox extends MessageBox implements GuiEventListener
{
	public HelpDialogBox(int x, int y, int z, String title, String text, ClientGadget clientGadget)
	{
		super(x, y, z, clientGadget);

		int xStart = GetInsideX();

		// The title and the button are centred over the text, which is TEXT_WIDTH wide
		LabelGadget titleLabel = new LabelGadget(title, clientGadget.GetFont(), 0, 0, 0);
		AddLine(titleLabel, xStart + ((TEXT_WIDTH - titleLabel.GetRect().width) >> 1));

		AddLine(new LabelGadget(text, clientGadget.GetFont(), 0, 0, TEXT_WIDTH, 0, true), xStart);

		mDismissButton = RoninButton.Create(0, 0, 0, "Dismiss");
		mDismissButton.AddListener(this, 128);
		AddLine(mDismissButton, xStart + ((TEXT_WIDTH - mDismissButton.GetRect().width) >> 1));

		AddFrame();
	}

	//--------------------------------------------------------------------------------------------------
	// HelpDialogBox, HearEvent (from GuiEventListener interface)
	//--------------------------------------------------------------------------------------------------
	public void HearEvent(Gadget source, GuiEvent event)
	{
		if (source == mDismissButton && event.IsButtonPress())
		{
			GetGuiCanvas().PopDialogBox(this);
		}
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private RollOverGadget		mDismissButton;

	private static final int	TEXT_WIDTH = 400;
}
