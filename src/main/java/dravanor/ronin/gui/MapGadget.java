/*
 * Draws the strategic map as a scrollable viewport onto a sprite world that holds the terrain
 * image, castle and territory gadgets, and army gadgets. It also keeps an info card collage that
 * is handed to the client gadget. A click flow runs through SetTargetMenu, which builds a popup of
 * order items from a bit mask using the same bits GetActions reports and queues a delayed update.
 * Update then shows the popup, and HearEvent turns a chosen item's tag into DoOrder on the menu's
 * tagged target. DoOrder redirects the current army, opens a castle view or selects another army,
 * and SetInfoGadget rebuilds the card and asks guide characters for advice. The title, army and
 * map images are static, so every instance shares them.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Battle;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.character.Guide;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.util.ExceptionManager;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * Implements UpdateHandler so it can be pushed on the realtime queue, and acts as listener for
 * menu items and the menu itself. It also observes card images that are still loading and supplies
 * map help.
 */
public class MapGadget
    extends Collage
    implements UpdateHandler, 
			  GuiEventListener, // to catch target menu events
			  ImageObserver, 
              HelpProvider
{
	private static final String HELP_TITLE = "The Map";
	private static final String HELP_TEXT =
		"Use the map to plan and execute your strategy. Your army, represented by a bright yellow banner, can be ordered to move to a nearby conquered castle or to lay siege to a nearby enemy castle by clicking on the castle. " +
			"If a castle has been conquered or a battle is in progress, you can see inside the castle by choosing Enter from the castle menu.";
	private static final String HELP_NEED_TROOPS =
		"You must have living troops in your army to move.";
        
	private static final Color INFO_GADGET_COLOR = new Color( 49, 140, 115 );
	private static final Color INFO_GADGET_TEXT_BACKDROP_COLOR = new Color( 180, 130, 0 );
	private static final int MIDDLE_TIME = 50;
	/**
	 * Wait between building a target menu and showing it, added to ResourceManager.GetTime when
	 * the update is queued.
	 */
	private static final int TARGET_CURSOR_DELAY = 100;
	private static final int ARMY_CASTLE_DIST = 16; // pixels from castle 

	/**
	 * Each order flag is a distinct bit, so GetActions can combine several into one mask and
	 * SetTargetMenu can test them one by one; each menu item carries its own flag as its tag.
	 */
	public static final int FLAG_MOVE = 1;
	public static final int FLAG_ATTACK = 2;
	public static final int FLAG_ENTER = 4;
	public static final int FLAG_MERGE = 8;
	public static final int FLAG_SELECT = 16;
	public static final int TARGET_MENU_Z_ORDER = 9;
	private static final int CARD_PANEL_WIDTH = 240;
	private static final int GAP_WIDTH = 10;
	private static final int NAME_Y = 20;
	private static final int CARD_Y = 40;
	private static final int TEXT_Y = 200;
	private Client mClient;
	private ClientGadget mClientGadget;

	private Collage mCardCollage;
	public SpriteBag mWorld;
	private SpyGlass mViewPort; // shows the visible part of the world
	/**
	 * Loaded only by the first constructor and shared afterwards; CreateFrames and CreateMapArea
	 * read their sizes, so loading must come before both.
	 */
	private static Image smTitleImage;
	private static Image smArmyImage;
	private static Image smMapImage;
	private Collage mTargetMenu; // popup menu of orders for a target
	private ImageGadget mCardImageGadget;
	private Collage mBackground;
	private ImageGadget mBackgroundImageGadget;
	private ImageGadget mKanjiImageGadget;

	private LabelGadget mNameLabelGadget;
	private LabelGadget mCardLabelGadget;
	private Wallpaper2 mCardCollageWallpaper;
    private boolean mbHelped;

	private Gadget mAttackRollOver;
	private Gadget mMoveRollOver;
	private Gadget mEnterRollOver;
	private Gadget mMergeRollOver;
	private Gadget mSelectRollOver;

	/**
	 * The army that move, attack and join orders act on; DoOrder dereferences it for those orders.
	 */
	public Army mCurrentArmy;
	public Object mCurrentTarget;

	private Rectangle mViewPortRect;
	/**
	 * mbTargetMenuUp tells whether the menu is currently in the world, so it is added and removed
	 * only once; mbTargetMenuOnHold is true from building the menu until its delayed display.
	 */
	public boolean mbTargetMenuUp;
	public boolean mbTargetMenuOnHold;
	public int miDefaultOrder;
	private static final int LABEL_Y = 190;

	public MapGadget(
		int iLeft,
		int iTop,
		int iWidth,
		int iHeight,
		int iZ,
		GuiFont guifont,
		Client client,
		ClientGadget clientgadget)
	{
		super(iLeft, iTop, iWidth, iHeight, iZ);

		mClient = client;
		mClientGadget = clientgadget;

		mCurrentTarget = null;
		mCurrentArmy = null;

		try
		{
			// Only the title image is tested, since the three images are always assigned together
			// here.
			if (smTitleImage == null)
			{
				smTitleImage =
					ResourceManager.GetRM().GetImage("Map/MapTitle.gif", true);
				smArmyImage =
					ResourceManager.GetRM().GetImage("Map/Army.jpg", true);
				smMapImage =
					ResourceManager.GetRM().GetImage(
						"Map/terri_bg.gif",
						true);
			}

			mAttackRollOver = MakeRollOver("Attack");
			mAttackRollOver.SetTag(new Integer(FLAG_ATTACK));

			mMoveRollOver = MakeRollOver("Move");
			mMoveRollOver.SetTag(new Integer(FLAG_MOVE));

			mEnterRollOver = MakeRollOver("Enter");
			mEnterRollOver.SetTag(new Integer(FLAG_ENTER));

			mMergeRollOver = MakeRollOver("Join");
			mMergeRollOver.SetTag(new Integer(FLAG_MERGE));

			mSelectRollOver = MakeRollOver("Select");
			mSelectRollOver.SetTag(new Integer(FLAG_SELECT));
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException(e);
		}

		// Order matters: CreateMapArea creates mWorld and mBackground, which Reset clears. Reset
		// selects the player's army through DoOrder, and that fills the card collage built by
		// CreateFrames.
		CreateFrames(iWidth, iHeight, guifont);
		CreateMapArea(iWidth, iHeight);

		AddListenerTypes(12);
		Reset();
	} // MapGadget ctor

	/**
	 * The kanji is centred horizontally and sits GAP_WIDTH above the bottom edge.
	 */
	private void CreateFrames(int iWidth, int iHeight, GuiFont guifont)
	{
		// The card panel takes the size of the client's info rectangle. Its z orders of -3, -2 and
		// 1 layer the wallpaper under the kanji and both under the card and labels.
		int iInfoWidth = mClientGadget.GetInfoRect().width;
		int iInfoHeight = mClientGadget.GetInfoRect().height;
		mCardCollage = new Collage(0, 0, iInfoWidth, iInfoHeight, 0, true);

		mCardCollage.AddGadget(
			mCardCollageWallpaper =
				new Wallpaper2(
					0,
					0,
					iInfoWidth,
					iInfoHeight,
					-3,
					mClientGadget.GetUmberScheme()));

		Image imageKanji = mClientGadget.GetKanjiImage();
		mCardCollage.AddGadget(
			mKanjiImageGadget =
				new ImageGadget(
					imageKanji,
					(iInfoWidth - imageKanji.getWidth(null)) >> 1,
					iInfoHeight - imageKanji.getHeight(null) - GAP_WIDTH,
					-2));

		mNameLabelGadget = new LabelGadget(" ", guifont, 0, 0, 1);
		// The one-space label is centred now, and SetInfoGadget centres it again after every text
		// change.
		int iNameX = (iInfoWidth - mNameLabelGadget.GetRect().width) >> 1;
		mNameLabelGadget.SetPosition(iNameX, NAME_Y);

		// The title card is centred the same way, at CARD_Y below the name line.
		int iCardX = (iInfoWidth - smTitleImage.getWidth(null)) >> 1;


		mCardImageGadget = new ImageGadget(smTitleImage, iCardX, CARD_Y, 1);
		mCardCollage.AddGadget(mCardImageGadget);
		mCardLabelGadget =
			new LabelGadget(
				" ",
				guifont,
				GAP_WIDTH,
				TEXT_Y,
				iInfoWidth - GAP_WIDTH,
				1,
				true);
		mCardCollage.AddGadget(mCardLabelGadget);

		mCardCollage.AddGadget(mNameLabelGadget);
	}

	private void CreateMapArea(int iAreaWidth, int iAreaHeight)
	{

		// Example: a 500x400 map in a 640x480 area gives a 640x480 world, with the map offset by
		// (70, 40) on a dark wallpaper. An 800x600 map gives an 800x600 world and no offset.
		int iMapWidth = smMapImage.getWidth(null);
		int iMapHeight = smMapImage.getHeight(null);

		// If the map image is smaller than the area, we will center it
		// in a collage with a dark wallpaper around the background image.
		int iWorldWidth = Math.max(iMapWidth, iAreaWidth);
		int iWorldHeight = Math.max(iMapHeight, iAreaHeight);


		mBackground = new Collage(0, 0, 0);
		mBackgroundImageGadget = new ImageGadget(smMapImage, 0, 0, -1);
		mBackground.AddGadget(mBackgroundImageGadget);
		mWorld =
			new SpriteBag(
				mBackground,
				(iWorldWidth - iMapWidth) >> 1,
				(iWorldHeight - iMapHeight) >> 1,
				iMapWidth,
				iMapHeight,
				1);

		Gadget gadgetWorld;
		if ((iWorldWidth == iMapWidth) && (iWorldHeight == iMapHeight))
			gadgetWorld = mWorld;
		else
		{
			Collage collageTemp = new Collage(0, 0, 0);
			collageTemp.AddGadget(
				new Wallpaper2(
					0,
					0,
					iWorldWidth,
					iWorldHeight,
					-1,
					mClientGadget.GetDarkUmberScheme()));
			collageTemp.AddGadget(mWorld);
			gadgetWorld = collageTemp;
		}
		gadgetWorld.LatchDisplayState();

		// The viewport starts at the world's top-left corner; for a 640x480 area each scroll step
		// is 40 by 30 pixels.
		mViewPort =
			new SpyGlass(0, 0, iAreaWidth, iAreaHeight, 1, gadgetWorld, 0, 0);

		// Each scroll step is one sixteenth of the visible area.
		mViewPort.SetDelta(iAreaWidth >> 4, iAreaHeight >> 4);

		AddGadget(mViewPort);

	}

	/**
	 * RemoveAll also drops the terrain image, so it is re-added before the territories.
	 * SetInfoGadget(null) returns at once, leaving the card as AddCastlesAndArmies set it.
	 */
	public void Reset()
	{
		mWorld.RemoveAll();
		mBackground.RemoveAll();
		mBackground.AddGadget(mBackgroundImageGadget);
		AddCastlesAndArmies();

		SetInfoGadget(null);
	}

	/**
	 * A null argument leaves the card untouched. Otherwise the collage is emptied and filled:
	 * castles supply a description and an image loaded by name, and armies supply one tile per
	 * character. The fixed pieces are then added back.
	 */
	public void SetInfoGadget(Object obj)
	{
		if (obj == null)
			return;
		mCardCollage.RemoveAll();
		Image imageFrame = null;
		String strText = null;
		String strTitle = null;
		if (obj != null)
		{
			if (obj instanceof Castle)
			{
				Castle castle = (Castle) obj;
				strText = castle.mDescription;
				strTitle = castle.mName;
				try
				{
					imageFrame =
						ResourceManager.GetRM().GetImage(
							castle.mImageName,
							false);
				}
				catch (MalformedURLException e)
				{
					ExceptionManager.HandleException(e);
				}
				// observe the card image until it is fully loaded
				mCardImageGadget.mObserver = this;
				// Guides judge the castle against the current army, not an army passed in.
				CheckGuides(mCurrentArmy, castle);
			}
			else
				if (obj instanceof Army)
				{
					Army army = (Army) obj;
					imageFrame = smArmyImage;
					strTitle = "Troops in Army";
					strText = "";

					Enumeration enumChars =
						army.GetCharacters().GetEnumeration();
					// Tiles start 15 pixels below TEXT_Y at the left margin, and iSpreadX is the
					// card width less both margins.
					int iX = GAP_WIDTH, iY = TEXT_Y + 15;
					int iSpreadX =
						mCardCollage.GetRect().width - GAP_WIDTH - GAP_WIDTH;
					while (enumChars.hasMoreElements())
					{
						RoninCharacter rcharacter =
							(RoninCharacter) enumChars.nextElement();
						GenericGadget gg =
							new RollOverGadget(
								rcharacter.mTileImage,
								rcharacter.mAttackImage,
								iX,
								iY,
								4);
						// A row wraps once the next tile would pass the right margin.
						iX += gg.GetRect().width;
						// Example with a 240-wide card and 40-wide tiles: iSpreadX is 220. After
						// the fifth tile, placed at x 170, iX is 210 and 200 > 180, so the next
						// row starts; that gives five tiles per row.
						if ((iX - GAP_WIDTH)
							> (iSpreadX - gg.GetRect().width))
						{
							iX = GAP_WIDTH;
							iY += gg.GetRect().height;
						}
						mCardCollage.AddGadget(gg);
					}

					CheckGuides(army);
				} // if army

		} // if object given
		// Objects that are neither castles nor armies arrive here with image, text and title still
		// null.
		mCardImageGadget.SetImage(imageFrame);
		mCardLabelGadget.SetText(strText);
		mNameLabelGadget.SetText(strTitle);
		// center the name above the card
		int iNameX =
			(mCardCollage.GetRect().width - mNameLabelGadget.GetRect().width)
				>> 1;
		mNameLabelGadget.SetPosition(iNameX, NAME_Y);
		// RemoveAll dropped the fixed pieces as well, so they are added back after any army tiles.
		mCardCollage.AddGadget(mCardCollageWallpaper);
		mCardCollage.AddGadget(mKanjiImageGadget);

		mCardCollage.AddGadget(mCardImageGadget);
		mCardCollage.AddGadget(mCardLabelGadget);

		mCardCollage.AddGadget(mNameLabelGadget);

	} // SetInfoGadget for castle

	/**
	 * Owner name labels appear only in net games; RemoveArmy makes the same test, so both gadgets
	 * leave together.
	 */
	public void AddArmy(Army army)
	{
		mWorld.AddGadget(army.GetGadget());
		if (mClient.IsNetGame())
			mWorld.AddGadget(army.GetOwnerNameGadget());
	}

	/**
	 * Every reset selects the player's army and sets it as the current army. The view is centred
	 * on it.
	 */
	public void AddCastlesAndArmies()
	{
		mCurrentArmy = null;
		mCurrentTarget = null;
		for (int i = 0; i < mClient.mCastles.size(); i++)
		{
			Castle castle = (Castle) mClient.mCastles.elementAt(i);
			mWorld.AddGadget(castle.mGadget);
			if (mClient.IsNetGame())
				mWorld.AddGadget(castle.mOwnerNameGadget);
			mBackground.AddGadget(castle.mTerritoryGadget);
		}
                
		AddArmy(mClient.mPlayer.GetArmy());
		// AddArmy does not set mCurrentArmy, so after the clearing above this test always passes
		// here.
		if (mCurrentArmy == null)
		{
			// SELECT makes the player's army current and fills the card. If GetArmy gives no Army,
			// nothing is selected and no centring happens. Example: an army at (500, 400) in a
			// 640x480 viewport sets the origin to (180, 160).
			DoOrder(FLAG_SELECT, mClient.mPlayer.GetArmy());
			// center on Army
			if (mCurrentArmy != null)
				mViewPort.SetOrigin(
					mCurrentArmy.GetPosition().x
						- (mViewPort.GetRect().width >> 1),
					mCurrentArmy.GetPosition().y
						- (mViewPort.GetRect().height >> 1));
		}
	} // AddCastlesAndArmies

	/**
	 * Dispatches on target type, then on order; pairs not listed, such as SELECT on a castle or
	 * MOVE on an army, do nothing.
	 */
	public void DoOrder(int iOrder, Object target)
	{
		if (target instanceof Castle)
		{
			Castle castle = (Castle) target;
			switch (iOrder)
			{
				case FLAG_MOVE :
				case FLAG_ATTACK :
					mCurrentArmy.SetDestinationCastle(castle);
					// stop ARMY_CASTLE_DIST pixels away from the castle
					int iNewX, iNewY;
					// The army stops ARMY_CASTLE_DIST up and left of the castle, or down or right
					// on an axis where that would go below 0.
					if (castle.mLocation.x >= ARMY_CASTLE_DIST)
						iNewX = castle.mLocation.x - ARMY_CASTLE_DIST;
					else
						iNewX = castle.mLocation.x + ARMY_CASTLE_DIST;
					if (castle.mLocation.y >= ARMY_CASTLE_DIST)
						iNewY = castle.mLocation.y - ARMY_CASTLE_DIST;
					else
						iNewY = castle.mLocation.y + ARMY_CASTLE_DIST;
					Point destination = new Point(iNewX, iNewY);
					mCurrentArmy.SetDestination(destination);
					break;
				case FLAG_ENTER :
					mClient.GetClientGadget().ShowCastle(castle);
					break;
			} // switch order (for castle)
		}
		else
			if (target instanceof Army) // for join
			{
				Army targetArmy = (Army) target;
				switch (iOrder)
				{
					case FLAG_MERGE :
						mCurrentArmy.SetDestinationCastle(
							targetArmy.GetHomeCastle());
						// The position is copied into a new Point, so the destination is a
						// snapshot of where the target army stands now.
						mCurrentArmy.SetDestination(
							new Point(
								targetArmy.GetPosition().x,
								targetArmy.GetPosition().y));
						break;
					case FLAG_SELECT :
						// Current Army switches;
						mCurrentArmy = targetArmy;
						SetInfoGadget(targetArmy);
						break;
				} // switch order
			} // if army
	} // DoOrder

	// bit mask
	public int GetActions(Army army, Object target)
	{
		int iRet = 0; // refer as FLAG_MOVE, etc.
		if (target instanceof Castle)
		{
			Castle castle = (Castle) target;

			if (army != null)
			{
				if (army.CanAttack(castle))
					iRet |= FLAG_ATTACK;
				if (army.CanMoveTo(castle))
					iRet |= FLAG_MOVE;
			}
			// Enter is valid for cities we own.
			if (castle.GetOwnerID() != mClient.mPlayer.miID)
			{
				// if our army is in a battle at this castle,
				// we can still "see inside the castle"
				Enumeration enumBattles = mClient.GetBattles();
				while (enumBattles.hasMoreElements())
				{
					Battle battle = (Battle) enumBattles.nextElement();
					if (castle == battle.mCastle)
						if (battle.mArmy.GetOwner().miID == mClient.mPlayer.miID)
						{
							iRet |= FLAG_ENTER;
							break;
						}
				}
			}
			else
				iRet |= FLAG_ENTER;
		} // if castle
		return iRet;
	}

	/**
	 * When the removed army is current, the caller's replacement becomes current; the card is not
	 * refreshed here.
	 */
	public void RemoveArmy(Army army, Army newCurrentArmy)
	{
		mWorld.RemoveGadget(army.GetGadget());
		if (mClient.IsNetGame())
			mWorld.RemoveGadget(army.GetOwnerNameGadget());
		if (army == mCurrentArmy)
			mCurrentArmy = newCurrentArmy;
	}

	/**
	 * Each item registers this gadget with mask 8, the bit HearEvent checks before acting on an
	 * item.
	 */
	private Gadget MakeRollOver(String strText)
	{
		Gadget menuItem = MenuItem.Create(strText);
		menuItem.AddListener(this, 8);
		return menuItem;
	}

	/**
	 * Shares its lock with SetTargetMenu and Update, so building, showing and acting on the menu
	 * do not interleave.
	 */
	public synchronized void HearEvent(Gadget g, GuiEvent gv)
	{
		// First: if Mouse exit on the menu, make the menu go away
		if (g == mTargetMenu)
		{
			// An event of type 32 from the menu closes it without giving an order.
			if (gv.miType == 32)
			{
				RemoveTargetMenu();
				return;
			}
		}

		// not the exit
		if (g instanceof RollOverGadget)
			if ((gv.miType & 8) != 0)
			{
				if (g.GetTag() instanceof Integer)
				{
					int iOrder = ((Integer) g.GetTag()).intValue();
					// The order's target is the menu's tag, so with no menu there is no target;
					// the click is logged and dropped.
					if (mTargetMenu == null)
					{
						ResourceManager.GetPrintStream().println(
							"MapGadget.HearEvent - null TargetMenu");
						return;
					}
					// The order runs before the menu is removed, because its target is read from
					// the menu.
					DoOrder(iOrder, mTargetMenu.GetTag());
					RemoveTargetMenu();
				}

			}
	}

	public void RemoveTargetMenu()
	{
		// A menu still waiting for its delayed display is just dropped, and the later Update then
		// finds no menu to show.
		if (mTargetMenu != null)
		{
			if (mbTargetMenuUp)
			{
				mWorld.RemoveGadget(mTargetMenu);
				mbTargetMenuUp = false;
			} // if the target menu is visible
			mTargetMenu = null;
		} // if there is a target menu
	}

	private void ShowTargetMenu()
	{
		if (mTargetMenu != null)
		{
			// The listener is attached only when the menu is first shown, and mbTargetMenuUp keeps
			// it from being attached twice.
			if (!mbTargetMenuUp)
			{
				mTargetMenu.AddListener(this, 112);
				mWorld.AddGadget(mTargetMenu);
				mbTargetMenuUp = true;
				mbTargetMenuOnHold = false;
			} // if menu not up
		} // if something to show
	}

	public synchronized void SetTargetMenu(
		int iOptions,
		Object obj,
		int iMouseX,
		int iMouseY)
	{
		RemoveTargetMenu();
		// Items are added in a fixed order (attack, move, select, join, enter), whatever the bit
		// values are.
		mTargetMenu = new Collage(iMouseX, iMouseY, TARGET_MENU_Z_ORDER);

		if ((iOptions & FLAG_ATTACK) != 0)
			mTargetMenu.AddGadget(mAttackRollOver, 1);

		if ((iOptions & FLAG_MOVE) != 0)
			mTargetMenu.AddGadget(mMoveRollOver, 1);

		if ((iOptions & FLAG_SELECT) != 0)
			mTargetMenu.AddGadget(mSelectRollOver, 1);

		if ((iOptions & FLAG_MERGE) != 0)
			mTargetMenu.AddGadget(mMergeRollOver, 1);

		if ((iOptions & FLAG_ENTER) != 0)
			mTargetMenu.AddGadget(mEnterRollOver, 1);

		mTargetMenu.SetTag(obj);
		// Example: a menu 40 pixels tall at mouse (200, 300) is placed at (185, 270), since 40 -
		// (40 >> 2) = 30.
		Rectangle rect = mTargetMenu.GetRect();
		// The menu opens 15 pixels left of the cursor and three quarters of its height above it.
		mTargetMenu.SetPosition(
			iMouseX - 15,
			iMouseY - (rect.height - (rect.height >> 2)));
		/*
		 * Wait TARGET_CURSOR_DELAY and then display the
		 * menu via RealtimeQueue.
		 */
		RealtimeQueue.GetQ().Push(
			new UpdateEvent(
				ResourceManager.GetTime() + TARGET_CURSOR_DELAY,
				this));
		// ShowTargetMenu clears this flag when the menu finally appears.
		mbTargetMenuOnHold = true;
	} // SetTargetMenu

	// Update for Gadget, capable of being pushed on the realtime queue
	public synchronized void Update()
	{
		// Runs from the realtime queue after the delay and shows whatever menu is current then,
		// which may be a newer one or none.
		this.ShowTargetMenu();
	}

	// As an ImageObserver, when the image is completed, we set it on the
	// card image gadget and remove ourselves as its observer.
	public boolean imageUpdate(
		Image img,
		int infoflags,
		int x,
		int y,
		int w,
		int h)
	{
		// Returning false tells AWT no more updates are wanted. True keeps notifications coming
		// for partial loads and for images other than the card's.
		if (((infoflags & ALLBITS) != 0)
			&& (img.equals(mCardImageGadget.GetImage())))
		{
			mCardImageGadget.SetImage(img);
			mCardImageGadget.mObserver = null;
			return false;
		}
		else
			return true;
	}

	public void CheckGuides(Army army, Castle castle)
	{
		// Each guide among the player's characters that has advice produces its own SetMessage
		// call, with the tip in quotes.
		Enumeration enumChars = mClient.mPlayer.mCharacters.GetEnumeration();
		while (enumChars.hasMoreElements())
		{
			Object obj = enumChars.nextElement();
			if (obj instanceof Guide)
			{
				Guide guide = (Guide) obj;
				String strGuideTip =
					guide.GetAdvice(army, castle, mClient);
				if (strGuideTip != null)
					mClient.SetMessage(
						new StringBuffer(String.valueOf(guide.mName)).append(": \"").append(
							strGuideTip).append(
							"\"").toString());
			} // if it is a guide
		} // while more characters in the list

		// special additional test for Umakai and the Kokushu castle
		if (castle instanceof Kokushi)
		{
			// A troop remark is made only when the army has characters and can attack. Which
			// remark depends on whether the Umakai template instance is among them.
			if (army.GetCharacters().Size() > 0)
				if (army.CanAttack(castle))
					if (army.GetCharacters().Contains(UmakaiTemplate.GetInstance()))
						mClient.SetMessage("Troops: \"We are ready to take back the Kokushu for our lord!\"");
					else
						mClient.SetMessage("Troops: \"An attack would mean nothing without the young lord Umakai.\"");
		} // if the kokushi

	} // CheckGuides: Castle

	public void CheckGuides(Army army)
	{
		// Same scan with no castle given; here tips are not quoted.
		Enumeration enumChars = mClient.mPlayer.mCharacters.GetEnumeration();
		while (enumChars.hasMoreElements())
		{
			Object obj = enumChars.nextElement();
			if (obj instanceof Guide)
			{
				Guide guide = (Guide) obj;
				String strGuideTip = guide.GetAdvice(army, null, mClient);
				if (strGuideTip != null)
					mClient.SetMessage(
						new StringBuffer(String.valueOf(guide.mName)).append(": ").append(
							strGuideTip).toString());
			} // if it is a guide
		}

	} // CheckGuides:  Army only

	public void Show()
	{
		// Resets the card to the title image with blank text, then hands the card collage to the
		// client gadget as its info panel.
		mCardLabelGadget.SetText(" ");
		mNameLabelGadget.SetText(" ");
		mCardImageGadget.SetImage(smTitleImage);
		mClientGadget.SetInfo(mCardCollage);
	}

    
    public void Help()
    {
        // The dialog takes the map's help title and text.
        HelpDialogBox helpdialogbox = new HelpDialogBox( 0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget );
        GetGuiCanvas().PushDialogBox(helpdialogbox, true );
    }
    

	// the help dialog is shown the first time the map is painted
	public void Paint(Graphics g, Rectangle rcThisLayer, DirtyRectList rectList)
	{
		// The map is painted before the dialog is pushed, and the flag is set only after Help
		// returns.
		super.Paint(g, rcThisLayer, rectList);
        if ( !mbHelped )
        {
            Help();
            mbHelped = true;
        }
	}

} // MapGadget
