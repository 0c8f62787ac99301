package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Battle;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.Castle;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Event;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Hashtable;

//====================================================================================================
//
// CLASS ClientGadget
//
// The root gadget of the game.  The info panel is on the left, the navigation buttons on the
// right, and between them one screen at a time (the map, the crew, the treasury or the view of a
// castle) over the chat box.
//
//====================================================================================================
public class ClientGadget extends Collage implements GuiEventListener
{
	//--------------------------------------------------------------------------------------------------
	// ClientGadget, constructor
	//
	// The schemes, the font, the kanji and the info panel are made first, because the screens ask
	// for them while they are built.
	//--------------------------------------------------------------------------------------------------
	public ClientGadget(int width, int height, Client client)
	{
		super(0, 0, width, height, 0);

		mClient = client;

		mMarbleBorderScheme = new MarbleBorderScheme();
		mUmberScheme = new UmberWallpaperScheme();
		mDarkUmberScheme = new UmberWallpaperScheme(UmberWallpaperScheme.DARK_UMBER);
		mLightUmberScheme = new UmberWallpaperScheme(UmberWallpaperScheme.LIGHT_UMBER);
		mFont = RoninFont.GetNormal();
		try
		{
			mKanjiImage = ResourceManager.GetRM().GetImage(KANJI_IMAGE_NAME, true);
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException(e);
		}

		AddBorderAndWallpaper(mMarbleBorderScheme, mUmberScheme, -1);

		int insideX = mMarbleBorderScheme.GetLeftInset();
		int insideY = mMarbleBorderScheme.GetTopInset();
		int insideWidth = width - insideX - mMarbleBorderScheme.GetRightInset();
		int insideHeight = height - insideY - mMarbleBorderScheme.GetBottomInset();

		mInfoRect = new Rectangle(insideX, insideY, INFO_WIDTH, insideHeight);
		mDefaultInfo = new Collage(0, 0, INFO_WIDTH, insideHeight, 0, true);
		mDefaultInfo.AddGadget(new Wallpaper2(0, 0, INFO_WIDTH, insideHeight, -3, mUmberScheme));
		mDefaultInfo.AddGadget(new ImageGadget(mKanjiImage, (INFO_WIDTH - mKanjiImage.getWidth(null)) >> 1,
				insideHeight - mKanjiImage.getHeight(null) - GAP, -2));

		// The buttons are right-aligned in a column as wide as the widest of them
		mMapButton = RoninButton.Create(0, 0, 1, Client.NAV_MAP);
		mCrewButton = RoninButton.Create(0, 0, 1, Client.NAV_CREW);
		mKokuButton = RoninButton.Create(0, 0, 1, Client.NAV_KOKU);
		mHelpButton = RoninButton.Create(0, 0, 1, Client.NAV_HELP);
		mQuitButton = RoninButton.Create(0, 0, 1, Client.NAV_QUIT);
		RollOverGadget[] buttons = {mMapButton, mCrewButton, mKokuButton, mHelpButton, mQuitButton};
		int navWidth = 0;
		for (int i = 0; i < buttons.length; i++)
		{
			navWidth = Math.max(navWidth, buttons[i].GetRect().width + GAP + GAP);
		}
		int yStart = insideY + GAP;
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].SetPosition(insideX + insideWidth - GAP - buttons[i].GetRect().width, yStart);
			buttons[i].AddListener(this, 128);
			AddGadget(buttons[i]);
			yStart += buttons[i].GetRect().height + GAP;
		}

		// The chat box takes its height from its font, and the screens get the rest
		int screenX = insideX + INFO_WIDTH;
		int screenWidth = insideWidth - INFO_WIDTH - navWidth;
		mChatGadget = new ChatGadget(screenX, 0, screenWidth, 0, client, mFont, mUmberScheme, mLightUmberScheme);
		int chatHeight = mChatGadget.GetRect().height;
		mChatGadget.SetPosition(screenX, insideY + insideHeight - chatHeight);
		AddGadget(mChatGadget);

		mScreenRect = new Rectangle(screenX, insideY, screenWidth, insideHeight - chatHeight);

		mMapGadget = new MapGadget(mScreenRect.x, mScreenRect.y, mScreenRect.width, mScreenRect.height, 0, mFont,
				client, this);
		mTroopsGadget = new TroopsGadget(mScreenRect.x, mScreenRect.y, mScreenRect.width, mScreenRect.height, 0,
				mFont, client, this);
		mBalanceSheet = new BalanceSheet(mScreenRect.x, mScreenRect.y, mScreenRect.width, mScreenRect.height, 0,
				mUmberScheme.GetCenter(), client.mPlayer, mFont, this);

		// F1 comes as a key event
		AddListenerTypes(1);

		ShowMap();
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, the screens
	//
	// One screen at a time is a child, so only its Show and Hide run as the screens change.
	//--------------------------------------------------------------------------------------------------
	public void ShowMap()
	{
		ShowScreen(mMapGadget);
	}

	public void ShowTroops()
	{
		ShowScreen(mTroopsGadget);
	}

	public void ShowKoku()
	{
		ShowScreen(mBalanceSheet);
	}

	// Shows the view kept for the castle, if it has one
	public void ShowCastle(Castle castle)
	{
		Gadget view = (Gadget)mCastleViews.get(castle);

		if (view != null)
		{
			ShowScreen(view);
		}
	}

	// A new battle opens its view at once
	public void AddBattle(Battle battle)
	{
		mCastleViews.put(battle.mCastle, battle.GetGadget());
		ShowScreen(battle.GetGadget());
	}

	// Drops the castle's view; if it is showing, the map comes back
	public void RemoveCastle(Castle castle)
	{
		Gadget view = (Gadget)mCastleViews.remove(castle);

		if (view != null && view == mCurrentScreen)
		{
			ShowMap();
		}
	}

	private synchronized void ShowScreen(Gadget screen)
	{
		if (screen != mCurrentScreen)
		{
			if (mCurrentScreen != null)
			{
				RemoveGadget(mCurrentScreen);
			}
			// A screen that has no card of its own leaves the panel plain
			ResetInfo();
			mCurrentScreen = screen;
			AddGadget(screen);
		}
	}

	public MapGadget GetMapGadget()
	{
		return mMapGadget;
	}

	// The area the screens and castle views fill, in this gadget's coordinates
	public Rectangle GetScreenRect()
	{
		return mScreenRect;
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, Reset
	//
	// Called by the client after it has made a new player
	//--------------------------------------------------------------------------------------------------
	public void Reset(Client client)
	{
		mMapGadget.Reset();
		mTroopsGadget.Reset();
		mBalanceSheet.SetPlayer(client.mPlayer);
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, the info panel
	//--------------------------------------------------------------------------------------------------
	public Rectangle GetInfoRect()
	{
		return mInfoRect;
	}

	public synchronized void SetInfo(Collage info)
	{
		if (info != mInfo)
		{
			if (mInfo != null)
			{
				RemoveGadget(mInfo);
			}
			mInfo = info;
			info.SetPosition(mInfoRect.x, mInfoRect.y);
			AddGadget(info);
		}
	}

	public void ResetInfo()
	{
		SetInfo(mDefaultInfo);
	}

	public void SetMessage(String text)
	{
		mChatGadget.SetMessage(text);
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, Help
	//
	// The screen that is showing gives its help, if it has any.
	//--------------------------------------------------------------------------------------------------
	private void Help()
	{
		if (mCurrentScreen instanceof HelpProvider)
		{
			((HelpProvider)mCurrentScreen).Help();
		}
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, HearEvent (from GuiEventListener interface)
	//
	// The navigation buttons act when pressed.
	//--------------------------------------------------------------------------------------------------
	public void HearEvent(Gadget source, GuiEvent event)
	{
		if (event.IsButtonPress())
		{
			if (source == mMapButton)
			{
				ShowMap();
			}
			else if (source == mCrewButton)
			{
				ShowTroops();
			}
			else if (source == mKokuButton)
			{
				ShowKoku();
			}
			else if (source == mHelpButton)
			{
				Help();
			}
			else if (source == mQuitButton)
			{
				mClient.ShutDown();
			}
		}
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, HandleEvent
	//
	// F1 gives the help of the screen that is showing.
	//--------------------------------------------------------------------------------------------------
	public void HandleEvent(GuiEvent event)
	{
		if (event.miType == 1 && event.miKey == Event.F1)
		{
			Help();
		}
	}

	//--------------------------------------------------------------------------------------------------
	// ClientGadget, what the screens and dialogs share
	//--------------------------------------------------------------------------------------------------
	public WallpaperScheme GetUmberScheme()
	{
		return mUmberScheme;
	}

	public WallpaperScheme GetDarkUmberScheme()
	{
		return mDarkUmberScheme;
	}

	public WallpaperScheme GetLightUmberScheme()
	{
		return mLightUmberScheme;
	}

	public BorderScheme GetMarbleBorderScheme()
	{
		return mMarbleBorderScheme;
	}

	public GuiFont GetFont()
	{
		return mFont;
	}

	public Image GetKanjiImage()
	{
		return mKanjiImage;
	}

	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private Client					mClient;

	// The screens, and the castle views by castle
	private MapGadget				mMapGadget;
	private TroopsGadget			mTroopsGadget;
	private BalanceSheet			mBalanceSheet;
	private Hashtable				mCastleViews = new Hashtable();
	private Gadget					mCurrentScreen;
	private Rectangle				mScreenRect;

	// The info panel
	private Rectangle				mInfoRect;
	private Collage					mInfo;
	private Collage					mDefaultInfo;

	private ChatGadget				mChatGadget;
	private RollOverGadget			mMapButton, mCrewButton, mKokuButton, mHelpButton, mQuitButton;

	private BorderScheme			mMarbleBorderScheme;
	private WallpaperScheme			mUmberScheme, mDarkUmberScheme, mLightUmberScheme;
	private GuiFont					mFont;
	private Image					mKanjiImage;

	private static final int		INFO_WIDTH = 240;
	private static final int		GAP = 10;
	private static final String		KANJI_IMAGE_NAME = "Ui/Kanji.gif";
}
