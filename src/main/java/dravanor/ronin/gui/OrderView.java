package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Order;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * The info panel of a battle: the card of the selected unit, a button for each order it can be
 * given (labelled with the order's GetName) and its aggression setting. A chosen order goes to
 * the BattleGadget, which waits for its target.
 */
public class OrderView extends Collage implements GuiEventListener
{
	private static final String NO_UNIT_TEXT = "Click on one of your troops to select it and give it orders. The arrow keys look around the castle.";
	private static final String AGGRESSION_TEXT = "Aggression: ";
	private static final String LESS_TEXT = "Less";
	private static final String MORE_TEXT = "More";

	private static final int GAP_WIDTH = 10;
	private static final int BUTTON_GAP = 4;
	private static final int NAME_Y = 20;
	private static final int CARD_Y = 40;

	private BattleGadget mBattleGadget;
	private GuiFont mFont;
	private RoninCharacter mCharacter;		// the unit shown, or null

	private Wallpaper2 mWallpaper;
	private LabelGadget mNameLabelGadget;
	private ImageGadget mCardImageGadget;
	private LabelGadget mAggressionLabelGadget;
	private LabelGadget mPromptLabelGadget;
	private Gadget mLessRollOver;
	private Gadget mMoreRollOver;

	public OrderView(BattleGadget battleGadget, ClientGadget cg)
	{
		super(0, 0, cg.GetInfoRect().width, cg.GetInfoRect().height, 0, true);

		mBattleGadget = battleGadget;
		mFont = cg.GetFont();
		int iWidth = GetRect().width;

		mWallpaper = new Wallpaper2(0, 0, iWidth, GetRect().height, -3, cg.GetUmberScheme());
		mNameLabelGadget = new LabelGadget(" ", mFont, 0, NAME_Y, 1);
		mCardImageGadget = new ImageGadget(null, 0, CARD_Y, 1);
		mAggressionLabelGadget = new LabelGadget(" ", mFont, GAP_WIDTH, 0, 1);
		mPromptLabelGadget = new LabelGadget(" ", mFont, GAP_WIDTH, 0, iWidth - GAP_WIDTH - GAP_WIDTH, 1, true);

		mLessRollOver = RoninButton.Create(0, 0, 1, LESS_TEXT);
		mLessRollOver.AddListener(this, 128);
		mMoreRollOver = RoninButton.Create(0, 0, 1, MORE_TEXT);
		mMoreRollOver.AddListener(this, 128);

		SetCharacter(null);
	}

	/**
	 * Shows the unit's card, orders and aggression, or the hint to pick a unit when c is null.
	 */
	public void SetCharacter(RoninCharacter c)
	{
		mCharacter = c;
		RemoveAll();
		AddGadget(mWallpaper);

		int iWidth = GetRect().width;
		if (c == null)
		{
			mPromptLabelGadget.SetText(NO_UNIT_TEXT);
			mPromptLabelGadget.SetPosition(GAP_WIDTH, CARD_Y);
			AddGadget(mPromptLabelGadget);
			return;
		}

		mNameLabelGadget.SetText(c.GetName());
		mNameLabelGadget.SetPosition((iWidth - mNameLabelGadget.GetRect().width) >> 1, NAME_Y);
		AddGadget(mNameLabelGadget);

		Image image = c.GetCardImage();
		mCardImageGadget.SetImage(image);
		mCardImageGadget.SetPosition((iWidth - mCardImageGadget.GetRect().width) >> 1, CARD_Y);
		AddGadget(mCardImageGadget);

		// the order buttons flow in rows under the card
		int iX = GAP_WIDTH;
		int iY = CARD_Y + mCardImageGadget.GetRect().height + GAP_WIDTH;
		int iRowHeight = 0;
		for (Enumeration e = c.GetActiveOrderList().GetEnumeration(); e.hasMoreElements();)
		{
			Order order = (Order)e.nextElement();
			// stepping and striking are chosen by the unit itself as it goes
			if (order.GetGoal().compareTo("Traverse") == 0 || order.GetGoal().compareTo("Strike") == 0)
				continue;
			Gadget item = RoninButton.Create(0, 0, 1, order.GetName());
			item.SetTag(order);
			item.AddListener(this, 128);
			Rectangle rect = item.GetRect();
			if (iX > GAP_WIDTH && iX + rect.width > iWidth - GAP_WIDTH)
			{
				iX = GAP_WIDTH;
				iY += iRowHeight;
				iRowHeight = 0;
			}
			item.SetPosition(iX, iY);
			AddGadget(item);
			iX += rect.width + BUTTON_GAP;
			iRowHeight = Math.max(iRowHeight, rect.height + BUTTON_GAP);
		}
		iY += iRowHeight + GAP_WIDTH;

		// aggression: the label, then buttons to lower and raise it
		UpdateAggressionLabel();
		mAggressionLabelGadget.SetPosition(GAP_WIDTH, iY);
		AddGadget(mAggressionLabelGadget);
		iY += mAggressionLabelGadget.GetRect().height;
		mLessRollOver.SetPosition(GAP_WIDTH, iY);
		AddGadget(mLessRollOver);
		mMoreRollOver.SetPosition(GAP_WIDTH + mLessRollOver.GetRect().width + BUTTON_GAP, iY);
		AddGadget(mMoreRollOver);
		iY += Math.max(mLessRollOver.GetRect().height, mMoreRollOver.GetRect().height) + GAP_WIDTH;

		mPromptLabelGadget.SetText(" ");
		mPromptLabelGadget.SetPosition(GAP_WIDTH, iY);
		AddGadget(mPromptLabelGadget);
	}

	/**
	 * Shows what the view waits for, e.g. the target of a chosen order; null clears it.
	 */
	public void SetPrompt(String strText)
	{
		if (mCharacter == null)
			return;
		if (strText == null)
			strText = " ";
		mPromptLabelGadget.SetText(strText);
		SetDirty(true);
	}

	public void HearEvent(Gadget g, GuiEvent e)
	{
		if (!e.IsButtonPress())
			return;

		RoninCharacter c = mCharacter;
		if (c == null)
			return;
		if (g == mLessRollOver)
			SetAggression(c, c.GetAggression() - 1);
		else if (g == mMoreRollOver)
			SetAggression(c, c.GetAggression() + 1);
		else if (g.GetTag() instanceof Order)
			mBattleGadget.ChooseOrder((Order)g.GetTag());
	}

	private void SetAggression(RoninCharacter c, int iAggression)
	{
		c.SetAggression(Math.max(RoninCharacter.MIN_AGGRESSION, Math.min(RoninCharacter.MAX_AGGRESSION, iAggression)));
		UpdateAggressionLabel();
		SetDirty(true);
	}

	private void UpdateAggressionLabel()
	{
		mAggressionLabelGadget.SetText(new StringBuffer(AGGRESSION_TEXT).append(mCharacter.GetAggression()).toString());
	}
}
