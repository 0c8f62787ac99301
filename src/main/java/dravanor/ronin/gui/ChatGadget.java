package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.TextBox;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//====================================================================================================
//
// CLASS ChatGadget
//
//====================================================================================================

public class ChatGadget extends Collage implements GuiEventListener
{
	//--------------------------------------------------------------------------------------------------
	// ChatGadget, constructor
	//
	// Inputs:
	// o client - client, used to send chat messages
	// o width - passed to TextBox gadget
	//--------------------------------------------------------------------------------------------------
	public ChatGadget(int x, int y, int width, int options, Client client, GuiFont font, WallpaperScheme normalScheme, WallpaperScheme flashScheme)
	{
		super(x, y, options);

	 	mClient = client;

		// Put in a text box
		mTextBox = new TextBox(SPACE, SPACE, width - (SPACE + SPACE), 0, "Chat: ", font, null, true);

		// Make labels
		mHistory1 = new LabelGadget("", font, SPACE, SPACE, 0);
		mHistory2 = new LabelGadget("", font, SPACE, SPACE, 0);

		// Arrange
		AddGadget(mHistory2);
		AddGadget(mHistory1, 1);
		AddGadget(mTextBox, 1);

		// Add wallpaper
		AddGadget(mWallpaper = new Wallpaper2(0, 0, GetRect().width + SPACE, GetRect().height + SPACE, -1, normalScheme));

		// Listen for text box events
		mTextBox.AddListener(this, 1536);

		// Create a flash wallpaper object
		mFlashGadget = new Wallpaper2(0, 0, GetRect().width, GetRect().height, -1, flashScheme);
	}

	//--------------------------------------------------------------------------------------------------
	// ChatGadget, HearEvent
	//
	// ChatGadget inherits from GuiEventListener, so it can receive events from the text box.  One
	// event type sends the chat message, the other marks the gadget dirty.
	//--------------------------------------------------------------------------------------------------
	public void HearEvent(Gadget gadget, GuiEvent event)
	{
		int eventType = event.miType;

		// Type 512 sends the text and clears the box. Type 1024 only requests a repaint.
		if (eventType == 512)
		{
			mClient.SendChat(event.mText);
			mTextBox.SetText("");
		}
		else if (eventType == 1024)
		{
			mbDirty = true;
		}
	}

	//--------------------------------------------------------------------------------------------------
	// ChatGadget, SetMessage
	//
	// This gets called by the client to update the chat.
	//
	// Also draws attention to the chat window by flashing it.
	//--------------------------------------------------------------------------------------------------
	public void SetMessage(String text)
	{
		// Keeps a two-line history, and the older line is dropped.
		mHistory2.SetText(mHistory1.GetText());
		mHistory1.SetText(text);
		mbDirty = true;
		// The flash is consumed by the next Paint or Update, whichever comes first.
		mbFlash = true;
	}

	//--------------------------------------------------------------------------------------------------
	// ChatGadget, Paint, Update
	//
	// Override these two functions, take flashing into account
	//--------------------------------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle parentRect, DirtyRectList dirtyRectList)
	{
		if (!Flash(g, parentRect, dirtyRectList))
		{
			super.Paint(g, parentRect, dirtyRectList);
		}
	}
	public void Update(Graphics g, Rectangle parentRect, DirtyRectList dirtyRectList)
	{
		if (!Flash(g, parentRect, dirtyRectList))
		{
			super.Update(g, parentRect, dirtyRectList);
		}
	}
	/**
	 * Paints once with the flash wallpaper swapped in, then swaps the normal one back. Returning
	 * true makes Paint and Update skip their own drawing for that call. During a flash, Update
	 * therefore does a full Paint.
	 */
	private boolean Flash(Graphics g, Rectangle parentRect, DirtyRectList dirtyRectList)
	{
		boolean bFlashed = false;

		if (mbFlash)
		{
			// Replace the wallpaper with the flash wallpaper
			RemoveGadget(mWallpaper);
			AddGadget(mFlashGadget);

			super.Paint(g, parentRect, dirtyRectList);

			// Restore the normal wallpaper
			RemoveGadget(mFlashGadget);
			AddGadget(mWallpaper);

			mbFlash = false;

			bFlashed = true;
		}

		return bFlashed;
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================

	private Client 				mClient;
	private TextBox 			mTextBox;
	private Wallpaper2			mWallpaper;
	private LabelGadget 		mHistory1, mHistory2;
	private Gadget 				mFlashGadget;
	private boolean				mbFlash;

	private static final Color 	BG_COLOR = new Color(180, 130, 0);
	private static final Color 	FLASH_COLOR = Color.red;
	private static final int 	SPACE = 5;
}
