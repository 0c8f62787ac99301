package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.Wallpaper;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Player;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//====================================================================================================
//
// CLASS BalanceSheet
//
// The BalanceSheet gadget is a collage that contains other gadgets which report
// on the player's income, expenses, and shortages/surpluses.  It also provides
// help for the treasury.
//
//====================================================================================================
public class BalanceSheet extends Collage implements HelpProvider
{
	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, constructor
	//
	// BalanceSheet's constructor initializes members and creates its sub-gadgets.
	// 
	// Inputs:
	// o x - self-explanatory
	// o y - self explanatory
	// o width - self-explanatory
	// o height - self-explanatory
	// o options - just passed to superclass
	// o image - image to be used as wallpaper
	// o player - a reference to the player (model) for accessing income and expenses
	// o font - a reference to a gui font to be used by the sub-gadgets
	// o clientGadget - reference to the "main" gadget, which implements help, etc
	//--------------------------------------------------------------------------------------------------
	public BalanceSheet(int x, int y, int width, int height, int options, Image image, Player player, GuiFont font, ClientGadget clientGadget)
	{
		super(x, y, width, height, options);

		// Remember the player and client gadget
		mPlayer = player;
		mClientGadget = clientGadget;

		// Create the wallpaper gadget
		AddGadget(new Wallpaper(image, 0, 0, width, height, 0));

		// Create sub-gadgets (label gadgets, etc)
		CreateGadgets(font);
	}

	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, CreateGadgets
	//
	// Lays out the title, the income and expense headers, their rects and labels, and the
	// comment label.  The layout area is clamped to MAX_WIDTH and MAX_HEIGHT and centered
	// within the collage.
	//
	// Inputs:
	// o font - reference to a GuiFont, used to create gadgets
	//--------------------------------------------------------------------------------------------------
	private void CreateGadgets(GuiFont font)
	{
		int insideX = 0;
		int insideY = 0;
		int insideWidth = GetRect().width;
		int insideHeight = GetRect().height;

		if (insideWidth > MAX_WIDTH)
		{
			// Centers the clamped area by halving the excess.
			insideX = (GetRect().width - MAX_WIDTH) >> 1;
			insideWidth = MAX_WIDTH;
		}

		if (insideHeight > MAX_HEIGHT)
		{
			insideY = (GetRect().height - MAX_HEIGHT) >> 1;
			insideHeight = MAX_HEIGHT;
		}

		// Two rects sit side by side with three gaps: left edge, middle and right edge.
		int labelRectWidth = (insideWidth - (3 * GAP)) >> 1;
		// Subtracts five gaps and three font heights (title, header row, comment line). The rect
		// bottom then lands one GAP above the comment label.
		int labelRectHeight = insideHeight - (GAP + GAP + GAP + GAP + GAP + font.GetHeight()) - (font.GetHeight() * 2);

		// Treasury label
		String text = " Treasury ";
		// Centers the title in the inside area. A title wider than insideWidth starts left of
		// insideX.
		int xStart = insideX + ((insideWidth - font.GetWidth(text)) >> 1);
		AddGadget(new LabelGadget(text, font, xStart, insideY + GAP, 1, YELLOW));

		// Income and Expense headers
		// 
		text = "Income";
		xStart = insideX + GAP + ((labelRectWidth - font.GetWidth(text)) >> 1);
		// Header row sits one font height plus a gap below the title, which is at insideY + GAP.
		int yStart = insideY + GAP + GAP + font.GetHeight();
		AddGadget(new LabelGadget(text, font, xStart, yStart, 1));

		text = "Expenses";
		xStart = insideX + GAP + GAP + labelRectWidth + ((labelRectWidth - font.GetWidth(text)) >> 1);
		AddGadget(new LabelGadget(text, font, xStart, yStart, 1));

		// Rects for income and expenses.
		xStart = insideX + GAP;
		yStart = insideY + GAP + GAP + GAP + (font.GetHeight() * 2);
		AddGadget(new RectGadget(xStart, yStart, labelRectWidth, labelRectHeight, 1, YELLOW));
		// Labels are inset by GAP from the top-left of their rect.
		xStart += GAP;
		yStart += GAP;
		AddGadget(mIncomeLabel = new LabelGadget("Income goes here", font, xStart, yStart, 2));

		// Undoes the inset so the expense rect shares the income rect's top edge.
		yStart -= GAP;
		// Right column starts after the left gap, the income rect and the middle gap.
		xStart = insideX + GAP + GAP + labelRectWidth;
		AddGadget(new RectGadget(xStart, yStart, labelRectWidth, labelRectHeight, 1, YELLOW));
		xStart += GAP;
		yStart += GAP;
		AddGadget(mExpenseLabel = new LabelGadget("Expenses go here", font, xStart, yStart, 2));

		// Comment text
		xStart = insideX + GAP + GAP;
		yStart = insideY + insideHeight - GAP - font.GetHeight();
		AddGadget(mCommentLabel = new LabelGadget("Comment goes here", font, xStart, yStart, 1));
	}

	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, UpdateText
	//
	// BalanceSheet's UpdateText is responsible for obtaining income and expense figures from
	// the player.  Then we instruct the income and expense label gadgets to display these
	// figures.  Finally, we display a comment, indicating whether the player has a shortage,
	// surplus, or fully utilizes his income.
	//--------------------------------------------------------------------------------------------------
	private void UpdateText()
	{
		// Kept ahead of the reads below, which use the player's text and koku fields as they stand
		// after this call.
		mPlayer.UpdateKoku();

		mIncomeLabel.SetText(mPlayer.mIncomeText);
		mExpenseLabel.SetText(mPlayer.mExpenseText);

		// The sign picks the comment, and a shortage is shown as a positive amount.
		int surplus = mPlayer.miIncome - mPlayer.miExpenses;

		if (surplus < 0)
		{
			mCommentLabel.SetText((new StringBuffer()).append("You have a shortage of ")
					.append(-surplus).append(" koku.").toString());
		}
		else if (surplus > 0)
		{
			mCommentLabel.SetText((new StringBuffer()).append("You have a surplus of ")
					.append(surplus).append(" koku.").toString());
		}
		else
		{
			mCommentLabel.SetText("Your income is fully utilized.");
		}
	}

	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, Show
	//
	// Resets the client gadget's info and updates the displayed figures.
	//--------------------------------------------------------------------------------------------------
	public void Show()
	{
		// The figures on the labels change only here. Construction and SetPlayer leave them as
		// they were.
		mClientGadget.ResetInfo();

		UpdateText();
	}

	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, SetPlayer
	//
	// Provides a reference to the player, used to obtain income and expenses.
	//
	// Inputs:
	// o player - cannot be null (though there's no way to verify)
	//--------------------------------------------------------------------------------------------------
	public void SetPlayer(Player player)
	{
		mPlayer = player;
		// Only marks the gadget dirty. The labels keep the previous player's figures until Show
		// runs UpdateText.
		mbDirty = true;
	}
	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, Help (from HelpProvider interface)
	//
	// BalanceSheet's Help() function is called when the user clicks on the help
	// button.  Our response is to display a help gadget.
	//--------------------------------------------------------------------------------------------------
	public void Help()
	{
		GetGuiCanvas().PushDialogBox(new HelpDialogBox(0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget), true);
	}

	//--------------------------------------------------------------------------------------------------
	// BalanceSheet, Paint 
	//
	// Override this so we can display the help gadget when painted the first time
	//--------------------------------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle rect, DirtyRectList dirtyRectList)
	{
		super.Paint(g, rect, dirtyRectList);

		// mbHelped starts false, so help opens once, on the first paint, after the sheet itself
		// has been drawn.
		if (!mbHelped)
		{
			Help();
			mbHelped = true;
		}
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	// The model and the main gadget
	private Player			mPlayer;
	private ClientGadget	mClientGadget;

	// Sub-gadgets
	private LabelGadget		mIncomeLabel, mExpenseLabel, mCommentLabel;

	private String			mText;
	private boolean 		mbHelped;

	// Important constants
	private static final String HELP_TITLE = "The Treasury";
	private static final String HELP_TEXT = "In the treasury you can view your finances, which will become increasingly important as you conquer more territories and build a stronger fighting force. Your income is represented in Koku, the amount of rice required to feed a man for a year. Each castle yields an income and each of your troops requires a salary. You can only hire troops if you can afford to pay them.";

	// Various constants
	private static final int GAP = 10;

	// Largest supported size for this gadget
	private static final int MAX_WIDTH = 640;
	private static final int MAX_HEIGHT = 480;

	// Constants
	private static final Color YELLOW = new Color(248, 240, 166);
}
