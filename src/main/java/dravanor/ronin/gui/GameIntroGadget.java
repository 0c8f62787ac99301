package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.StatusBar;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//====================================================================================================
//
// CLASS GameIntroGadget
//
// The GameIntroGadget shows the intro text and a loading status bar.  When loading is done, the
// status bar is replaced by the "play" button.
//
//====================================================================================================
public class GameIntroGadget extends Collage implements GuiEventListener
{
	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, constructor
	//
	// Inputs:
	// o width, height - self-explanatory
	// o client - pointer to be kept to client, which is needed so we can notify when the
	//            play button is pressed.
	//--------------------------------------------------------------------------------------------------
	public GameIntroGadget(int width, int height, Client client)
	{
		super(0, 0, width, height, 0);

		mClient = client;

		mBorderScheme = new MarbleBorderScheme();
		mWallpaperScheme = new UmberWallpaperScheme();

		AddBorderAndWallpaper(mBorderScheme, mWallpaperScheme, 0);

		// The inside area is the gadget less a SPACE margin and the border inset on each side.
		mInsideWidth = width - SPACE - SPACE - mBorderScheme.GetLeftInset() - mBorderScheme.GetRightInset();
		mInsideHeight = height - SPACE - SPACE - mBorderScheme.GetTopInset() - mBorderScheme.GetBottomInset();
		// Splits the leftover evenly, so unequal left and right insets center the area on the
		// whole gadget rather than between the borders.
		int insideX = (width - mInsideWidth) >> 1;
		int insideY = (height - mInsideHeight) >> 1;

		// Create the intro label
		AddGadget(new LabelGadget(TEXT, RoninFont.GetNormal(), insideX, insideY, mInsideWidth, 1));

		// Create the status bar, which we eventually toss
		mLoadingStatus = new StatusBar(0, 0, mInsideWidth, SPACE + SPACE, 1, STATUS_BAR_COLOR,
				STATUS_BAR_BORDER_COLOR, 0, 100, 0);

		mLoadingStatus.SetBackgroundColor(STATUS_BAR_BG_COLOR);
		mLoadingStatus.SetTextColor(STATUS_BAR_TEXT_COLOR);
		// Bottom-aligns the bar SPACE above the bottom border inset.
		int yStart = height - mBorderScheme.GetBottomInset() - SPACE - mLoadingStatus.GetRect().height;
		mLoadingStatus.SetPosition(insideX, yStart);
		AddGadget(mLoadingStatus);
	}

	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, GetStatusBar
	//
	// Provides access to the status bar gadget, so that the client can increment it and manipulate
	// it as necessary
	//--------------------------------------------------------------------------------------------------
	public StatusBar GetStatusBar()
	{
		return mLoadingStatus;
	}
	
	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, NotifyDoneLoading
	//
	// The client is responsible for notifying the intro gadget when the loading and preparation for the
	// game have concluded.  The GameIntroGadget changes its appearance by removing the status bar and
	// putting the (PLAY RONIN) button in its place.
	//--------------------------------------------------------------------------------------------------
	public synchronized void NotifyDoneLoading()
	{
		// Only sets the flag, without touching the gadget list. The swap happens in Checkup,
		// during Paint or Update, under the same lock as this method.
		mbDoneLoading = true;
	}
	
	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, HearEvent
	//
	// Catches and interprets the button press for the dismiss button as the signal to start the game.
	//--------------------------------------------------------------------------------------------------
	public synchronized void HearEvent(Gadget source, GuiEvent event)
	{
		if (source == mDismissButton && event.IsButtonPress())
		{
			// Each press calls NotifyStartGame again. Nothing here disables the button after the
			// first.
			mClient.NotifyStartGame();
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, Checkup
	//
	// If it's done loading, then create the button and remove the status bar.
	//--------------------------------------------------------------------------------------------------
	private void Checkup()
	{
		// The null test makes the swap happen once. Later calls find the button already created.
		if (mbDoneLoading && mDismissButton == null)
		{
			RemoveGadget(mLoadingStatus);
			// Created at 0,0 because its size is needed to center it and to place it above the
			// bottom inset.
			mDismissButton = dravanor.ronin.gui.RoninButton.Create(0, 0, 1, "Play Ronin");
			int xStart = (GetRect().width - mDismissButton.GetRect().width) >> 1;
			int yStart = GetRect().height - mBorderScheme.GetBottomInset() - SPACE - mDismissButton.GetRect().height;
			mDismissButton.SetPosition(xStart, yStart);
			mDismissButton.AddListener(this, 128);
			AddGadget(mDismissButton);
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	// GameIntroGadget, Update, Paint
	//
	// Clean house before painting or updating
	//--------------------------------------------------------------------------------------------------
	public synchronized void Update(Graphics g, Rectangle rect, DirtyRectList dirtyRectList)
	{
		// Runs before painting, so the first frame after loading already shows the button instead
		// of the status bar.
		Checkup();

		super.Update(g, rect, dirtyRectList);
	}
	public synchronized void Paint(Graphics g, Rectangle rect, DirtyRectList dirtyRectList)
	{
		Checkup();

		super.Paint(g, rect, dirtyRectList);
	}
	
	//==================================================================================================
	//
	// MEMBERS AND CONSTANTS
	//
	//==================================================================================================
	private Client							mClient;
	private Gadget 							mDismissButton;	
	private StatusBar 						mLoadingStatus;
	private int 							mInsideWidth, mInsideHeight;
	private BorderScheme					mBorderScheme;
	private WallpaperScheme					mWallpaperScheme;
	private boolean							mbDoneLoading;

	private static final int				SPACE = 10;

	// Constants for status bar
	private static Color STATUS_BAR_COLOR = Color.black;
	private static Color STATUS_BAR_BG_COLOR = Color.blue;
	private static Color STATUS_BAR_BORDER_COLOR = Color.lightGray;
	private static Color STATUS_BAR_TEXT_COLOR = Color.white;

	// Intro text
	private static final String TEXT =
"Gripping your katana, you patrol the pathways of your dark village.\n" +
"But your sword cannot fight this invader.\n" +
"A child sobs in a shuttered hut:\n" +
"\"Fish!\" she pleads.\n" +
"\"Fish.\"\n" +
"Her cry is stifled by a clump of sticky food.\n" +
"\"This is fish!\", her father urges, \"Eat\"\n" +
"The girl knows it is a weak lie. It is only a wad of rice mashed with old broth.\n" +
"You know it too.\n" +
"\n" +
"In your village, children starve.  Yet nearby, in the courts of the Kokushu; " + 
"the Great Names shed embroidered silks with every change of fashion, with every " +
"change of season, with every meal.  Cruel taxes crush your people in order to buy " +
"these luxuries for the nobles.  This is the work of the Jito.  Under the beloved " +
"old Kokushu, there was tax, of course.  A fair tax - reluctantly collected and reluctantly " +
"paid.  But three years ago, the Kokushu was called into the Emperor's service.  " +
"He left his eleven year old son, Umakai, in control of his land.  To protect the boy, " + 
"he appointed his functionary, the Jito.  Now the bright and noble boy is dimmed.  " +
"He is accompanied always by armed thugs.  His whereabouts are never revealed and his " +
"vassals speak only to the Jito, who looses wretched tyranny in the boy's name.\n" +
"\n" +
"Last year, the mayor of a local village was chosen to petition far-off Kyoto for justice.  " +
"In the capitol, he was ignored. Not so at home.  His reward upon return was " +
"crucifixion, along with his wife.  And while they died slowly, each of their children " +
"was beheaded before their eyes.  Such is the work of the Jito.\n" +
"\n" +
"No help is coming from Kyoto.  It is time for you to protect your people from injustice." +
"  The Jito has a stone fortress and many well-trained fighters.  And he has put into " +
"power ten corrupt vassals.  To each he has given a great castle full of men.  " +
"You have but three fighters - three renegade Ronin.  With them you propose to take back " +
"this Province.  With three men you will restore freedom to a hundred thousand.\n" +
"\n" +
"(please wait while Ronin finishes loading)";
}
