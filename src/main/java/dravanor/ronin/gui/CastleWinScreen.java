/*
 * Builds the dialog shown after a castle battle is won or lost. It places the castle's image with
 * its win or lose text beside it. On a win with an award character, it adds that character's card
 * image and a message giving the card's name and access code. Below these go the Critique button
 * (only when the resource manager is an applet one) and the Dismiss button. The dialog then grows
 * a margin and gets wallpaper and a border from the client gadget's schemes, and HearEvent closes
 * it or opens a critique mail link.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.Template;
import dravanor.util.AppletResourceManager;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

//====================================================================================================
//
// CLASS CastleWinScreen
//
//====================================================================================================

public class CastleWinScreen extends Collage implements GuiEventListener
{
	//--------------------------------------------------------------------------------------------------
	// CastleWinScreen, constructor(s)
	//
	// Inputs:
	// o castle - self-explanatory
	// o clientGadget - so the marble scheme and umber scheme can be obtained
	// o bWin - true if this is called after win (vs lose)
	//--------------------------------------------------------------------------------------------------
	public CastleWinScreen(Castle castle, ClientGadget clientGadget, boolean bWin)
	{
		super(0, 0, 0);

		mCastle = castle;

		try
		{
			String text;

			if (bWin)
			{
				text = mCastle.mWinText;
			}
			else
			{
				text = mCastle.mLoseText;
			}

		    Image image = ResourceManager.GetRM().GetImage(mCastle.mImageName, true);
		    mCastleImageGadget = new ImageGadget(image, GAP, GAP, 0);
		    
		    int width = image.getWidth(null);

			// The text starts right of the castle image with a GAP on each side; a 100-pixel-wide
			// image gives xStart 20 + 20 + 100 = 140.
			int xStart = GAP + GAP + width;
			// Starts the text one font height below the top GAP rather than level with the image's
			// top.
			int yStart = GAP + clientGadget.GetFont().GetHeight();
		    	
		    // The label is bounded by MAX_WIDTH.
		    mCastleLabelGadget = new LabelGadget(text, clientGadget.GetFont(), xStart, yStart, MAX_WIDTH - xStart - GAP, 0);

		    AddGadget(mCastleImageGadget);
		    AddGadget(mCastleLabelGadget);

			if (bWin)
			{
				// The whole point of winning is the character
				Template awardCharacter = mCastle.mAwardCharacter;

				// But make sure a character is specified
				if (awardCharacter != null)
				{
					image = ResourceManager.GetRM().GetImage(awardCharacter.mCardImageName, true);
					// The award section starts below whichever is taller, the castle image or its
					// text; heights 120 and 90 give yStart 40 + 120 = 160.
					int actualHeight = Math.max(mCastleImageGadget.GetRect().height, mCastleLabelGadget.GetRect().height);
					yStart = (GAP * 2) + actualHeight;
					String message = (new StringBuffer()).append("You have been awarded an electronic card for ").append(awardCharacter.mName)
							.append(".  The access code for the card is ").append(awardCharacter.mCode).append(".  You can activate the card by typing in the code at the spirit gate.").toString();
					// Right-aligns the card image against MAX_WIDTH, leaving one GAP; a 100-pixel
					// card gives xStart 500 - 110 = 390.
					xStart = MAX_WIDTH - (image.getWidth(null) + GAP);
					mCharacterImageGadget = new ImageGadget(image, xStart, yStart, 0);
					yStart += clientGadget.GetFont().GetHeight();
					// The message wraps in the width between the left GAP and the card, less two
					// GAPs; with the card at 390 that is 390 - 40 = 350.
					mCharacterLabelGadget = new LabelGadget(message, clientGadget.GetFont(), GAP, yStart, xStart - (GAP + GAP), 0);
					AddGadget(mCharacterImageGadget);
					AddGadget(mCharacterLabelGadget);
				}
			}

			int xStart2;
			int yStart2;

			// Uses the collage height after the content gadgets are added, so the buttons are
			// placed at that height.
			yStart2 = GetRect().height;
			xStart2 = GAP;

			// Create the critique button only if we're an applet
			if (ResourceManager.GetRM() instanceof AppletResourceManager)
			{
				mCritiqueButton = dravanor.ronin.gui.RoninButton.Create(xStart2, yStart2, 0, "Critique");
				mCritiqueButton.AddListener(this, 128);
				AddGadget(mCritiqueButton);
				// Dismiss follows Critique on the same row; without the applet case it starts at
				// GAP.
				xStart2 += mCritiqueButton.GetRect().width;
			}

			mDismissButton = dravanor.ronin.gui.RoninButton.Create(xStart2, yStart2, 0, "Dismiss");
			mDismissButton.AddListener(this, 128);
			AddGadget(mDismissButton);
		}
		catch (MalformedURLException e)
		{
			// After this exception, gadgets not yet created are skipped, but the sizing, wallpaper
			// and border below still run.
			ExceptionManager.HandleException(e);
		}

		// Leave a margin on the right and bottom
		SetSize(GetRect().width + (GAP * 2), GetRect().height + (GAP * 2));

		// These insets keep the wallpaper inside the marble border, which is added after it.
		int left = clientGadget.GetMarbleBorderScheme().GetLeftInset();
		int right = clientGadget.GetMarbleBorderScheme().GetRightInset();
		int top = clientGadget.GetMarbleBorderScheme().GetTopInset();
		int bottom = clientGadget.GetMarbleBorderScheme().GetBottomInset();

		// First add the wallpaper
		AddGadget(new Wallpaper2(left, top, GetRect().width - left - right, GetRect().height - top - bottom, -1, clientGadget.GetUmberScheme()));

		// And then add the border
		AddBorder(clientGadget.GetMarbleBorderScheme(), 0);

		AddListenerTypes(4);
	}
	
	//--------------------------------------------------------------------------------------------------
	// CastleWinScreen, HearEvent (from GuiEventListener interface)
	//
	// Handles button press events to dismiss the dialog box or send a critique
	//--------------------------------------------------------------------------------------------------
	public void HearEvent(Gadget source, GuiEvent event)
	{
		if (source == mDismissButton && event.IsButtonPress())
		{
			// Pops this dialog off the canvas's dialog stack, which is how the screen is
			// dismissed.
			GetGuiCanvas().PopDialogBox(this);
		}
		else if (source == mCritiqueButton && event.IsButtonPress())
		{
			try
			{
				// Builds a mailto URL whose subject names the castle, and asks the resource
				// manager to open it.
				ResourceManager.GetRM().ShowURL(new URL((new StringBuffer()).append("mailto:feedback@ronin.example?subject=critique of ").append(mCastle.mName).toString()));
			}
			catch (MalformedURLException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	// The castle that was won or lost
	private Castle mCastle;
	
	// Sub-gadgets
	private ImageGadget			mCastleImageGadget, mCharacterImageGadget;
	private LabelGadget			mCastleLabelGadget, mCharacterLabelGadget;
	private RollOverGadget		mDismissButton, mCritiqueButton;

	private Wallpaper			mWallpaper;

	private static final int	GAP = 20;
	/**
	 * Caps the text widths and sets the right edge for the card image.
	 */
	private static final int	MAX_WIDTH = 500;
}
