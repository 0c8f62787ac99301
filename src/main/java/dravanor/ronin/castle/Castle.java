package dravanor.ronin.castle;

import dravanor.gawk.Animation;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.graphics.TileMap;
import dravanor.graphics.TileSet;
import dravanor.ronin.BattleNode;
import dravanor.ronin.Client;
import dravanor.ronin.EnemyPlayer;
import dravanor.ronin.Player;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.ronin.event.ActiveTerrainEvent;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.RoninFont;
import dravanor.ronin.gui.StatusDialogBox;
import dravanor.ronin.gui.TerritoryGadget;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.ronin.terrain.TerrainTileSet;
import dravanor.util.BooleanField;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

//**********************************************************************
//
//                           --- Castle ---
//
//----------------------------------------------------------------------
// The Castle class is used to capture state-information,
// troop-configuration, and computer enemy strategy information for a
// given Castle.
//
//**********************************************************************
public abstract class Castle
	implements GuiEventListener, BooleanField
	{
	static public Image smCastleImage;
	static public Image smOwnedRedImage;
	static public Image smOwnedYellowImage;
	static public Image smUnderAttackImage;

	//  Strings for the names of the cursor animations that get displayed at the
	// mouse location if the cursor is over a target.
	private static final String ATTACK_CURSOR_NAME = "Ui/experimental/redX";
	private static final String MOVE_CURSOR_NAME = "Ui/experimental/swirlcursor";
	/**
	 * At 100 per frame, the attack cursor cycles every 800 and the move cursor every 600, in the
	 * Animation's time unit.
	 */
	private static final int ATTACK_CURSOR_FRAMES = 8;
	private static final int MOVE_CURSOR_FRAMES = 6;
	private static final int CURSOR_FRAME_TIME = 100;

	private static final int CASTLE_COLLAGE_ZORDER = 1;

	//  default number of points to add to the castle's owner when computing
	// the itemized income each turn.
	private static final int DEFAULT_INCOME = 20;

	//  default aggression for enemies, if not specified by a subclass.
	private static final int DEFAULT_ENEMY_AGGRESSION = 2;

	/**
	 * Dimensions of the battle tile map built by Reset, in tiles.
	 */
	private static final int WIDTH = 64;
	private static final int HEIGHT = 64;

	//--- The name of the castle as it should appear in the GUI.
	public String mName;

	//--- A description of the castle or its owner.
	public String mDescription;

	//--- The point where troops can enter, to approach the castle.
	public Point mEntrance;

	//--- The centre of the tile map.  This point identifies the spot where the
	// castle is rendered.  All other points are relative to this point.
	public Point mLocation;

	//--- The terrain onto which troops from the overworld deploy before fighting.
	public TileMap mTileMap;

	//--- The name of the image that is used to represent the castle in the
	// gawk-interface.
	public String mImageName;

	//  The number of points the castle's owner will get when the itemized income
	// is computed each turn.
	public int miIncome;

	//  The win description, and the loss description-- displayed when a scenario
	// involving the castle is completed.
	public String mWinText;
	public String mLoseText;

	//  The character that is given to the player if this castle is ever captured.
	public Template mAwardCharacter;

	//  The port number used for scenarios associated with this castle.
	private int miPort;

	//--- The number of the player that owns this castle.
	private int miOwnerID;

	//  True if the castle is under attack, which is an end-of-turn state.
	private boolean mbUnderAttack;

	//  True if this castle is owned by the local player.
	private boolean mbOwnedByLocalPlayer;

	//--- A reference to the client class, so the castle can extract useful
	// information (and post the appropriate events).
	private Client mClient;

	//--- The list of information for creating enemies on the terrain, when
	// the battle starts.
	private LinkedList mEnemyList;

	//--- The list of troops that are present in the castle at the start of each
	// new battle (these troops will be used to aid defending characters,
	// and are renewed if the player holds the castle).
	private LinkedList mTroopList;

	//--- A list of orders and points, that will be converted into an order
	// list when the terrain is created.  This system allows easy design of
	// many complex set-piece battles.
	private LinkedList mPositionedOrders;

	//--- The list of active terrain elements to be activated in the next
	// battle on this terrain.  (vector will be faster than a linked list
	// here-- we need a lot of random access)
	private Vector mActiveTerrainList;

	//  The first active terrain identifier.  Since active terrain is also
	// in mActiveTerrainList, but does not start until the end of regular
	// terrain identifiers, this is used to compute the approriate index
	// into the active terrain list.
	private int miFirstActiveTerrainID;

	//  The id assigned to the next new active terrain element (incremented
	// each time an active terrain element is added).
	private int miNextActiveTerrainID;

	//--- An array of shorts that, if handed to the create tile map function,
	//    will be used to initialize a newly allocated map.
	private short[] msData;

	//  When the cursor moves into the map gadget, flags are computed, and then
	// used to render the appropriate cursor, and to present menu-information
	// if the player clicks.  See MapGadget.GetActions().
	private int miCurrentFlags;

	//  Animated cursors that display over the castle gadget are performed
	// with the following animation gadgets.
	private static Animation msAttackCursor;
	private static Animation msMoveCursor;

	//--- The collage gadget that is used to represent this castle in th GUI.
	//   This collage may have a different build depending upon the ownership
	// of the castle.
	public Collage mGadget;
	
	//  The territory gadget, that is created to represent this castle's
	// territory.
	public TerritoryGadget mTerritoryGadget;

	//--- The overlay image that is rendered on the castle.  This image is set
	// depending upon who owns the castle and whether it is under attack.
	private ImageGadget mCastleOverlay;

	//  The current animation gadget is overlaid onto the castle gadget when 
	// the cursor is moved over it.
	private Animation mCurrentAnimation;

	//  The name of the current owner of the castle.
	public LabelGadget mOwnerNameGadget;
	
	//**********************************************************************
	//
	//                       --- CreateTroops() ---
	//
	//----------------------------------------------------------------------
	// This member function is pure virtual-- it must be overriden in a
	// derived class to create the correct set of troops for the given
	// castle.  Each of these should get added to the mTroopList.
	//----------------------------------------------------------------------
	protected abstract void CreateTroops();


	//**********************************************************************
	//
	//                      --- CreateEnemies() ---
	//
	//----------------------------------------------------------------------
	// This member function is pure virtual-- it must be overriden in a
	// derived class to create the correct set of enemies for the given
	// castle.  Each of these should get added to the mEnemyList.
	//----------------------------------------------------------------------
	protected abstract void CreateEnemies();

	//**********************************************************************
	//
	//                 --- CreateTroopsForNetGame() ---
	//
	//----------------------------------------------------------------------
    //  Do what we need for the castle's troops in a network game...
    //----------------------------------------------------------------------
	protected void CreateTroopsForNetGame()
		{
		CreateTroops();		// for now this is OK!
		}

	//**********************************************************************
	//
	//                 --- CreateEnemiesForNetGame() ---
	//
	//----------------------------------------------------------------------
    //  Do what we need for the enemies in a network game...
    //----------------------------------------------------------------------
	protected void CreateEnemiesForNetGame()
		{
		CreateEnemies();	// for now this is OK!
		}


	//**********************************************************************
	//
	//--- Constructor.------------------------------------------
	//**********************************************************************
	public Castle(Client client, String strName, String strImageName,
			String strTerritory, String strDescription, Point location,
			Point pntTerritoryOffset, Point entrance, int iIncome,
			Template awardCharacter, short[] data, int port)
		{
		mClient = client;
		mName = strName;
		mImageName = strImageName;
		mDescription = strDescription;
		mEntrance = entrance;
		msData = data;
		miIncome = iIncome;
		mAwardCharacter = awardCharacter;

		miPort = port;

		// Initialize active and passive terrain lists.
		mEnemyList = new LinkedList();
		mTroopList = new LinkedList();
		mPositionedOrders = new LinkedList();
		mActiveTerrainList = new Vector();
		
		mLocation = location;

		// A new castle starts held by the computer enemy; Reset later changes this to 0, meaning
		// no owner.
		miOwnerID = EnemyPlayer.smEnemy.miID;
		mWinText = "You have conquered " + mName + "!";
		mLoseText = "Your troops have been driven from " + mName + "!";

		// The four images and both cursor animations are static and shared by every castle. Only
		// the first constructed castle loads them.
		if (Castle.smCastleImage == null)
			{
			ResourceManager rm = ResourceManager.GetRM();
			try
				{
				Castle.smCastleImage = rm.GetImage("Map/teri_castle.GIF", true);
				Castle.smOwnedYellowImage = rm.GetImage("Map/OwnedYellow.gif", true);
				Castle.smOwnedRedImage = rm.GetImage("Map/OwnedRed.gif", true);
				Castle.smUnderAttackImage = rm.GetImage("Map/UnderAttack.gif", true);
				
				if (msAttackCursor == null)
					{
					msAttackCursor = new Animation(0,0,0,ATTACK_CURSOR_NAME,ATTACK_CURSOR_FRAMES,CURSOR_FRAME_TIME);
					msMoveCursor = new Animation(0,0,0,MOVE_CURSOR_NAME,MOVE_CURSOR_FRAMES,CURSOR_FRAME_TIME);
					}
				}
			catch (MalformedURLException e)
				{
				ExceptionManager.HandleException(e);
				}
			}
		
		mTerritoryGadget = new TerritoryGadget(strTerritory, pntTerritoryOffset.x,pntTerritoryOffset.y,0);

		// The collage takes the castle image's size, and the overlays below are drawn at 0,0
		// inside it.
		mGadget = new Collage(mLocation.x, mLocation.y, smCastleImage.getWidth(null), smCastleImage.getHeight(null),
				CASTLE_COLLAGE_ZORDER);
		ImageGadget bkg = new ImageGadget(smCastleImage,0,0,CASTLE_COLLAGE_ZORDER);
		mGadget.AddGadget(bkg);
		// 124 is 0x7C, bits 0x04 through 0x40. HearEvent tests 0x04 (click start), 0x08 (click
		// end), 0x10 (enter) and 0x20 (leave).
		mGadget.AddListener(this,124);	// Respond only to clicks and mouse enter/leave
		
		// The label starts empty just below the castle. SetOwnerID re-centres it whenever the
		// owner changes.
		mOwnerNameGadget = new LabelGadget("",RoninFont.GetCondensed(),mLocation.x,
                mLocation.y + mGadget.GetRect().height,2);
		
		// This depends on miOwnerID being set above and on mClient.mPlayer already existing.
		CreateCollage();

		// CreateTroops runs inside this constructor, before the subclass's own field initialisers
		// and constructor body. An override can therefore rely only on fields set here, such as
		// mTroopList. Neither the tile map nor the enemies are built here; Reset builds them.
		if (mClient.IsNetGame())
			CreateTroopsForNetGame();
		else
			CreateTroops();
		}	// Constructor

	//**********************************************************************
	//
	//                     --- SetOwnerID() ---
	//
	//----------------------------------------------------------------------
	//  Set the owner of the castle.
	//----------------------------------------------------------------------
	public void SetOwnerID(int iOwnerID)
		{
		// A call with the current owner does nothing, so the name label keeps its old text and
		// position.
		String strName;
		//  Only do something if there's been a change...
		if (iOwnerID != miOwnerID)
			{
			miOwnerID = iOwnerID;
			
			if(mTerritoryGadget != null)
				{
				// Owner 0 means unowned and uses the default colours. The local player gets friend
				// colours and any other owner gets enemy colours.
				if (miOwnerID == 0)
					mTerritoryGadget.UseDefaultColorMap();
				else if (miOwnerID == mClient.mPlayer.miID)
						mTerritoryGadget.UseFriendColorMap();
					else
						mTerritoryGadget.UseEnemyColorMap();
				}

			if (miOwnerID == 0)
				strName = "";
			else
				{
				// An ID the client does not know still gets a visible label.
				Player otherPlayer = mClient.GetPlayer(iOwnerID);
				if (otherPlayer == null)
					strName = "<unknown>";
				else
					strName = otherPlayer.mName;
				}

			// The label is measured after the new text is set.
			mOwnerNameGadget.SetText(strName);
			// center the name gadget on the castlegadget and place it at the bottom
			// of the castlegadget
			
			int x = mLocation.x + ((mGadget.GetRect().width - mOwnerNameGadget.GetRect().width)>>1); 
			int y = mLocation.y + mGadget.GetRect().height;
			mOwnerNameGadget.SetPosition(x, y);
			}	// If we've really got a new owner
		}

	public int GetPort()
	{
		return miPort;
	}
	
	//**********************************************************************
	//
	//                       --- GetOwnerID() ---
	//
	//----------------------------------------------------------------------
	// This function returns the number of the castle's owner.
	//----------------------------------------------------------------------
	public int GetOwnerID()
		{
		return miOwnerID;
		}


	//**********************************************************************
	//
	//                      --- SetUnderAttack() ---
	//
	//----------------------------------------------------------------------
	// This function is used to set the UnderAttack flag for this castle.
	//----------------------------------------------------------------------
	public void SetUnderAttack(boolean bUnderAttack)
		{
		// Only the flag changes; the overlay does not show it until CreateCollage runs.
		mbUnderAttack = bUnderAttack;
		}
		
	//**********************************************************************
	//
	//                     --- SetOwnedByLocalPlayer() ---
	//
	//----------------------------------------------------------------------
	// This function is used to set the mbOwnedByLocalPlayer flag, which is
	// true if the castle belongs to the local player.
	//----------------------------------------------------------------------
	public void SetOwnedByLocalPlayer(boolean bOwnedByLocalPlayer)
		{
		mbOwnedByLocalPlayer = bOwnedByLocalPlayer;
		}


	//**********************************************************************
	//
	//                        --- GetIncome() ---
	//
	//----------------------------------------------------------------------
	// This function returns the number of points the castle's owner
	// collects each round.
	//----------------------------------------------------------------------
	public int GetIncome()
		{
		return miIncome;
		}


	//**********************************************************************
	//
	//                     --- IsUnderAttack() ---
	//
	//----------------------------------------------------------------------
	// This function returns the UnderAttack flag.
	//----------------------------------------------------------------------
	public boolean IsUnderAttack()
		{
		return mbUnderAttack;
		}


	//**********************************************************************
	//
	//                      --- GetTroopList() ---
	//
	//----------------------------------------------------------------------
	// This function returns the list of castle troops, needed to aid the
	// player if they conquer the castle.
	//----------------------------------------------------------------------
	public LinkedList GetTroopList()
		{
		return mTroopList;
		}


	//**********************************************************************
	//
	//                          --- Reset() ---
	//
	//----------------------------------------------------------------------
	// This member function recreates the enemies and resets all troop
	// configuration structures.
	//----------------------------------------------------------------------
	public void Reset()
		{
		// CreateEnemies only appends, so the old descriptions must go first.
		mEnemyList.Empty();
		SetUnderAttack(false);
		SetOwnerID(0);
		SetOwnedByLocalPlayer(false);
		// This runs after the owner and attack flags are cleared, so the overlay is removed for an
		// unowned castle.
		CreateCollage();

		// This must precede CreateTileMap, which restarts active-terrain IDs at the first active
		// ID and expects an empty list.
		mActiveTerrainList.removeAllElements();

		// WIDTH and HEIGHT are both 64, so msData must hold at least 4096 entries.
		CreateTileMap(HEIGHT,WIDTH,msData);

		if (mClient.IsNetGame())
			CreateEnemiesForNetGame();
		else
			CreateEnemies();

		// Troops are not recreated here, only reset, so the list built by CreateTroops in the
		// constructor is kept.
		Enumeration t = mTroopList.GetEnumeration();
		while (t.hasMoreElements())
			{
			TroopDescription troop = (TroopDescription)t.nextElement();
			troop.Reset();
			}
		}


	//**********************************************************************
	//
	//                   --- CreateTileMap() ---
	//
	//----------------------------------------------------------------------
	// This member function is called to allocate a new tile map for the
	// castle, based on the given basic tile data (used generally for
	// battles that take place on a given overworld terrain background).
	// Plain and hedge tiles are randomly varied.
	//----------------------------------------------------------------------
	protected void CreateTileMap(int iWidth, int iHeight, byte[] data)
		{
		//--- The tileset for the terrain.  This tileset consists of the terrain,
		// and all active-terrain elements.
		TileSet terrainTiles = new TerrainTileSet();

		// Make sure that active terrain elements are numbered immediately after
		// the regular terrain elements.
		miFirstActiveTerrainID = terrainTiles.size();
		// Active-terrain IDs continue straight after the regular tile indices. Every lookup subtracts
		// miFirstActiveTerrainID to get back to the list index. The list is not cleared here, so
		// callers must empty it first or old elements would sit in front and IDs would no longer
		// match positions.
		miNextActiveTerrainID = miFirstActiveTerrainID;

		mTileMap = new TileMap(iWidth, iHeight, terrainTiles);

		//--- Set up the tile map.  This may be generated randomly at this point.

		//--- The per-tile index into "map".
		int iTileIdx;

		//--- Our random variation generator.
		Random r = new Random();

		//--- The type of tile to place at the current location in the tile-class-map.
		byte tile = 0;

		//--- Place the tiles for the class map's terrain.
		int iNumTiles = iWidth * iHeight;
		for (iTileIdx = 0; iTileIdx < iNumTiles; iTileIdx++)
			{
			switch (data[iTileIdx])
				{
				case 0:	// plain
					// Masking with 0x7fff keeps the value non-negative, so the remainder is always
					// 0..6. Values 0-2 (three of seven) keep the base tile, 3-4 give the second
					// variant and 5-6 the third.
					int nI = (r.nextInt() & 0x7fff) % 7;	// see if variation is needed
					if (nI < 3)
						tile = 0;	// plain 1
					else if (nI < 5)
						tile = 17;	// plain 2
					else
						tile = 18;	// plain 3
					break;

				case 14:	// hedge
					nI = (r.nextInt() & 0x7fff) % 7;	// see if variation is needed
					if (nI < 3)
						tile = 14;	// hedge 1
					else if (nI < 5)
						tile = 15;	// hedge 2
					else
						tile = 16;	// hedge 3
					break;

				default:
					tile = data[iTileIdx];
				}

			// data is read row by row, and must hold at least iWidth * iHeight entries.
			int iX = iTileIdx % iWidth;
			int iY = iTileIdx / iWidth;
			mTileMap.SetTileIndex(iX, iY, tile);
			}

		// This must come after every tile is placed, because it reads the finished map and
		// rewrites active tiles to their element IDs.
		ProcessTileMap();
		}


	//**********************************************************************
	//
	//                   --- CreateTileMap() ---
	//
	//----------------------------------------------------------------------
	// This member function is called to allocate a new tile map for the
	// castle, based on the given basic tile data (used generally for
	// battles that take place on a given overworld terrain background).
	// Plain and hedge tiles are randomly varied.
	//----------------------------------------------------------------------
	protected void CreateTileMap(int iWidth, int iHeight, short[] data)
		{
		//--- The tileset for the terrain.  This tileset consists of the terrain,
		// and all active-terrain elements.
		TileSet terrainTiles = new TerrainTileSet();

		// Make sure that active terrain elements are numbered immediately after
		// the regular terrain elements.
		miFirstActiveTerrainID = terrainTiles.size();
		// Same numbering rule as the byte version: IDs restart at the tileset size, and the caller
		// must have emptied mActiveTerrainList beforehand.
		miNextActiveTerrainID = miFirstActiveTerrainID;

		mTileMap = new TileMap(iWidth, iHeight, terrainTiles);

		//--- Set up the tile map.  This may be generated randomly at this point.

		//--- The per-tile index into "map".
		int iTileIdx;

		//--- Our random variation generator.
		Random r = new Random();

		//--- The type of tile to place at the current location in the tile-class-map.
		short tile = 0;

		//--- Place the tiles for the class map's terrain.
		int iNumTiles = iWidth * iHeight;
		for (iTileIdx = 0; iTileIdx < iNumTiles; iTileIdx++)
			{
			switch (data[iTileIdx])
				{
				case 0:	// plain
					int nI = (r.nextInt() & 0x7fff) % 7;	// see if variation is needed
					if (nI < 3)
						tile = 0;	// plain 1
					else if (nI < 5)
						tile = 17;	// plain 2
					else
						tile = 18;	// plain 3
					break;

				case 14:	// hedge
					nI = (r.nextInt() & 0x7fff) % 7;	// see if variation is needed
					if (nI < 3)
						tile = 14;	// hedge 1
					else if (nI < 5)
						tile = 15;	// hedge 2
					else
						tile = 16;	// hedge 3
					break;

				default:
					tile = data[iTileIdx];
				}

			int iX = iTileIdx % iWidth;
			int iY = iTileIdx / iWidth;
			mTileMap.SetTileIndex(iX, iY, tile);
			}

		ProcessTileMap();
		}

	/**
	 * Adds the castle fire, then scans the map in row order. Each tile whose terrain names an
	 * active-terrain class either joins an existing element of exactly that class that accepts the
	 * point, or starts a new element. The fire is added before the scan, so when its ID is unset
	 * it takes the first active-terrain ID.
	 */
	private void ProcessTileMap()
		{
		// Add the default castle fire.
        AddActiveTerrain(new Fire(this));

        //--- This map can now be analyzed to generate ActiveTerrainElements.
        int iMapWidth = mTileMap.GetWidth();
        int iMapHeight = mTileMap.GetHeight();
        TerrainElement tile;
        Class elementClass;
        boolean         bFound;

        // Handle every tile in the tilemap, adding active terrain elements as
        // needed.
        for (int iY = 0; iY < iMapHeight; iY++)
			{
			for (int iX = 0; iX < iMapWidth; iX++)
				{
				tile = (TerrainElement)mTileMap.GetTile(iX, iY);
				elementClass = tile.GetActiveTerrainElementClass();
				// If this tile is an active tile, look for an instance of that type
				// to extend, or create the active terrain if necessary.  This code
				// assumes that all Class objects are singletons (that is, that there
				// exists only one Class instance for a given class of object).
				if (elementClass != null)
					{
					ActiveTerrainElement element;
					bFound = false;

					// See if we can extend an existing active element to include this
					// point.
					Enumeration i = mActiveTerrainList.elements();
					while (i.hasMoreElements())
						{
						element = (ActiveTerrainElement)i.nextElement();
						// Exact class equality is used, so a subclass instance never absorbs tiles
						// meant for its parent class or the other way round.
						if (element.getClass() == elementClass && element.CanAddPoint(iX, iY, tile))
							{
							element.AddPoint(iX, iY, tile);
							// After this the tile index holds the element's ID rather than a
							// terrain index, and GetImage, GetTraversalMask and the other lookups
							// route through mActiveTerrainList.
							mTileMap.SetTileIndex(iX, iY, element.GetID());
							bFound = true;
							break;
							}
						}

					// Make a new active terrain element if necessary.
					if (!bFound)
						{
						try
							{
							// newInstance needs an accessible no-argument constructor. If it
							// throws, the exception is handled and the tile keeps its ordinary
							// terrain index.
							element = (ActiveTerrainElement)elementClass.newInstance();
							// Registering first gives the element its ID before that ID is written
							// into the tile map below.
							AddActiveTerrain(element);
							element.AddPoint(iX, iY, tile);
							mTileMap.SetTileIndex(iX, iY, element.GetID());
							}
						catch (InstantiationException e)
							{
							ExceptionManager.HandleException(e);
							}
						catch (IllegalAccessException e)
							{
							ExceptionManager.HandleException(e);
							}				
						}	// if we have to make a new active element
					}	// if this tile is active
				}	// for each tile in X direction
			}	// for each conceptual tile in Y
		}

	//**********************************************************************
	// 
	//							--- GetPosition() ---
	//
	//----------------------------------------------------------------------
	//
	// returns the coordinates of the gadget 
	//** ADJUST IF NECESSARY FOR DRAWN-AS OFFSET! **
	//**********************************************
	public Point GetPosition()
		{
		// Returns the field itself, so changing the returned Point moves mLocation.
		return mLocation;
		}	// GetPosition()
	
	//**********************************************************************
	// 
	//						--- HearEvent() ---
	//
	//----------------------------------------------------------------------
	// Handles mouse enter/leave and click events on the castle gadget.
	//**
	public void HearEvent(Gadget gSource, GuiEvent e)
		{
		MapGadget mapGadget = mClient.GetClientGadget().GetMapGadget();
		
		// first do any notification processing
		if ((e.miType & 0x10) != 0)	// mouse entered
			{
			// On enter the castle becomes the map's current target and decides the default order.
			// On leave everything set here is undone.
			mapGadget.mCurrentTarget = this;
			mapGadget.SetInfoGadget(this);
			// get any related orders we can do
			miCurrentFlags = mapGadget.GetActions(mapGadget.mCurrentArmy, this);
			// figure out a default order
			if ((miCurrentFlags & MapGadget.FLAG_ATTACK) != 0)	// attack
				{
				// Priority when several actions apply: attack, then move, then territory. The flag
				// value doubles as the default order number.
				mapGadget.miDefaultOrder = MapGadget.FLAG_ATTACK;
				mCurrentAnimation = msAttackCursor;
				// The animation objects are static and shared by all castles. Each castle adds one
				// to its own collage on enter and removes it on leave.
				mGadget.AddGadget(mCurrentAnimation);
				}
			else if ((miCurrentFlags & MapGadget.FLAG_MOVE) != 0)	// move
				{
				mapGadget.miDefaultOrder = MapGadget.FLAG_MOVE;
				mCurrentAnimation = msMoveCursor;
				mGadget.AddGadget(mCurrentAnimation);
				}
			else if ((miCurrentFlags & MapGadget.FLAG_ENTER) != 0)	// territory
				{
				// Territory has no cursor of its own and reuses the move animation.
				mapGadget.miDefaultOrder = MapGadget.FLAG_ENTER;
				mCurrentAnimation = msMoveCursor;
				mGadget.AddGadget(mCurrentAnimation);
				}
			else	// nothing interesting here, sorry
				{
				// No animation is added, so leaving later has nothing to remove.
				mapGadget.miDefaultOrder = 0;
				mCurrentAnimation = null;
				}
			}
		else if ((e.miType & 0x20) != 0)	// mouse left
			{
			mapGadget.mCurrentTarget = null;
			mapGadget.SetInfoGadget(null);
			miCurrentFlags = 0;
			if (mCurrentAnimation != null)
				{
				// The animation must come out of this collage on leave, because the same object is
				// added to whichever castle is entered next.
				mGadget.RemoveGadget(mCurrentAnimation);
				mCurrentAnimation = null;
				}
			}

		// Next, do any click processing
		if ((e.miType & 4) != 0)	// click started
			{
			// Event coordinates are offset by the collage origin to place the menu in map
			// coordinates.
			mapGadget.SetTargetMenu(miCurrentFlags, this,
									mGadget.GetRect().x + e.miX,
									mGadget.GetRect().y + e.miY);
			}
		else if ((e.miType & 8) != 0 && !mapGadget.mbTargetMenuUp)	// click ended
			{
			// A click that ends while the menu is on hold carries out the default order chosen on
			// enter. Otherwise the menu is just removed. Nothing happens here while the menu is
			// fully up.
			if (mapGadget.mbTargetMenuOnHold)
				{
				mapGadget.RemoveTargetMenu();
				mapGadget.DoOrder(mapGadget.miDefaultOrder, this);
				}
			else
				mapGadget.RemoveTargetMenu();
			}
		}	// HearEvent()

	//----------------------------------------------------------------------
	// 
	//							--- CreateCollage() ---
	//
	//----------------------------------------------------------------------
	// Rebuilds the castle overlay from its ownership and attack state.
	//**
	public void CreateCollage()
		{
		// The previous overlay is removed first so that at most one overlay is ever in the
		// collage.
		if (mCastleOverlay != null)
			{
			mGadget.RemoveGadget(mCastleOverlay);
			mCastleOverlay = null;
			}

		// Priority: under attack beats ownership, and the local player's castles show yellow. An
		// unowned castle gets no overlay, and any other owner shows red. Overlays sit one z-level
		// above the background image.
		if (mbUnderAttack)
			mCastleOverlay = new ImageGadget(smUnderAttackImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
		else if (miOwnerID == mClient.mPlayer.miID)
			mCastleOverlay = new ImageGadget(smOwnedYellowImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
		else if (miOwnerID == 0)
			return;
		else
			mCastleOverlay = new ImageGadget(smOwnedRedImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
		
		mGadget.AddGadget(mCastleOverlay);
		}	// CreateCollage()


	//**********************************************************************
	//
	//                       --- GetDefaultEnemies() ---
	//
	//----------------------------------------------------------------------
	// This member function takes a Client class, and for each of the basic
	// enemy descriptions associated with the castle in the AddEnemy member
	// function, it creates an appropriate character.
	//----------------------------------------------------------------------
	public CharacterSet GetDefaultEnemies(Client client) throws MalformedURLException
		{
		CharacterSet characters = new CharacterSet();

		// An empty enemy list returns an empty set and never shows the progress dialog.
		int iEnemyCount = mEnemyList.ComputeLength();
		int iEnemyCounter = 0;
		
		if (iEnemyCount > 0)
			{
			StatusDialogBox status = new StatusDialogBox("Creating enemies...", client.GetClientGadget());
			client.GetGuiCanvas().PushDialogBox(status, true);

			status.SetPercent(0);

			Enumeration e = mEnemyList.GetEnumeration();
			while (e.hasMoreElements())
				{
				//--- The EnemyDescription for the current character to create.
				EnemyDescription enemyDescription = (EnemyDescription)e.nextElement();

				//--- The enemy character to create.
				RoninCharacter enemy;

				// Every call builds fresh characters owned by the computer enemy, in the order the
				// descriptions were added.
				enemy = enemyDescription.mTemplate.CreateCharacter(EnemyPlayer.smEnemy);
				enemy.InitPosition(enemyDescription.mPosition);
				if (enemyDescription.mPatrolPoint != null)
					enemy.Patrol(enemyDescription.mPatrolPoint);
				enemy.SetAggression(enemyDescription.miAggression);
				if (enemyDescription.mDefaultOrder != null)
					enemy.SetCurrentOrder(enemyDescription.mDefaultOrder);
				if (enemyDescription.mExtraOrder != null)
					enemy.GetActiveOrderList().AddOrder(enemyDescription.mExtraOrder);

				characters.Add(enemy);

				// Integer percent taken before the increment; the line after sets 100.
				status.SetPercent(iEnemyCounter++ * 100 / iEnemyCount);
				}
			status.SetPercent(100);
			client.GetGuiCanvas().PopDialogBox(status);
			}

		return characters;
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point)
		{
		// Overloads that take no aggression use DEFAULT_ENEMY_AGGRESSION, which is 2. Missing
		// patrol points and orders are null, and GetDefaultEnemies skips those steps.
		AddEnemy(template, point, null, DEFAULT_ENEMY_AGGRESSION, null, null);
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point, int iAggression)
		{
		AddEnemy(template, point, null, iAggression, null, null);
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point, Point patrolPoint)
		{
		AddEnemy(template, point, patrolPoint, DEFAULT_ENEMY_AGGRESSION, null, null);
		}

	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point, Point patrolPoint,
			int iAggression)
		{
		AddEnemy(template, point, patrolPoint, iAggression, null, null);
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point,
			int iAggression, Order defaultOrder)
		{
		AddEnemy(template, point, null, iAggression, defaultOrder, null);
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point, Point patrolPoint,
			int iAggression, Order defaultOrder)
		{
		AddEnemy(template, point, patrolPoint, iAggression, defaultOrder, null);
		}


	//**********************************************************************
	//
	//                   --- AddEnemy() ---
	//
	//----------------------------------------------------------------------
	// This member function is called by a derived class CreateEnemies()
	// function to add an enemy to the mEnemyList.
	//----------------------------------------------------------------------
	protected void AddEnemy(Template template, Point point, Point patrolPoint, 
			int iAggression, Order defaultOrder, Order extraOrder)
		{
		mEnemyList.Add(new EnemyDescription(template, point, patrolPoint, 
				iAggression, defaultOrder, extraOrder));
		}


	//**********************************************************************
	//
	//                          --- AddTroop() ---
	//
	//----------------------------------------------------------------------
	// This member function adds a troop to the list of troops associated
	// with the castle.
	//----------------------------------------------------------------------
	protected void AddTroop(Template key, long lAge)
		{
		mTroopList.Add(new TroopDescription(key, lAge));
		}


	//**********************************************************************
	//
	//                          --- AddTroop() ---
	//
	//----------------------------------------------------------------------
	// This member function adds a troop to the list of troops associated
	// with the castle.
	//----------------------------------------------------------------------
	protected void AddTroop(Template key)
		{
		mTroopList.Add(new TroopDescription(key));
		}


	//**********************************************************************
	//
	//                    --- AddPositionedOrder() ---
	//
	//----------------------------------------------------------------------
	// Add an order to the mPositionedOrder list, so it will get added to
	// the map during tile-map generation.
	//----------------------------------------------------------------------
	protected void AddPositionedOrder(int iTileX, int iTileY, Order order)
		{
		// Coordinates are tile positions matched exactly in GetOrders. Several orders may share
		// one tile.
		mPositionedOrders.Add(new PositionedOrder(iTileX, iTileY, order));
		}


	//**********************************************************************
	//
	//                         --- AddActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function adds the given active terrain to the master list
	// for the castle.  This list contains ALL active terrain for the
	// castle, or any of it's battles.
	//
	// If the ID of the element is non-zero, this function aborts quietly.
	//----------------------------------------------------------------------
	protected void AddActiveTerrain(ActiveTerrainElement element)
		{
		// This only prints; the element is still numbered and stored.
		if (mTileMap == null)
			{
			ResourceManager.GetPrintStream().println("ERROR: active terrain added before TileMap init");
			}

		// Only elements whose ID is still 0 are numbered and stored, so an element that already
		// has an ID is silently ignored and cannot be added twice.
		if (element.GetID() == 0)
			{
			element.SetID(miNextActiveTerrainID++);
			mActiveTerrainList.addElement(element);
			}
		}


	//**********************************************************************
	//
	//                          --- GetOrders() ---
	//
	//----------------------------------------------------------------------
	// This member function is used to extract a list of orders from the
	// terrain of the castle.
	//----------------------------------------------------------------------
	public void GetOrders(int iX, int iY, OrderList list)
		{
		int iTerrainID = mTileMap.GetTileIndex(iX, iY);
		Enumeration e;

		// Indices below miFirstActiveTerrainID are plain terrain and take their orders from the
		// tileset entry. Anything at or above it is an active element and may answer differently
		// per point.
		if (iTerrainID < miFirstActiveTerrainID)
			{
			TerrainElement element = (TerrainElement)(mTileMap.GetTile(iX, iY));
			e = element.GetPassiveOrderList().GetEnumeration();
			}
		else
			{
			ActiveTerrainElement element = (ActiveTerrainElement)mActiveTerrainList.elementAt(iTerrainID - miFirstActiveTerrainID);
			e = element.GetPassiveOrders(iX, iY).GetEnumeration();
			}

		while (e.hasMoreElements()) list.AddOrder((Order)e.nextElement());

		// Fun stuff: Add relevant positioned orders to the list.
		Enumeration i = mPositionedOrders.GetEnumeration();
		PositionedOrder positionedOrder;
		while (i.hasMoreElements())
			{
			positionedOrder = (PositionedOrder)i.nextElement();
			// Positioned orders must match the tile exactly. Every match is added, in insertion
			// order, after the terrain's own orders.
			if (positionedOrder.GetTileX() == iX && positionedOrder.GetTileY() == iY)
				{
				list.AddOrder(positionedOrder.GetOrder());
				}
			}
		}


	//**********************************************************************
	//
	//                           --- GetWidth() ---
	//
	//----------------------------------------------------------------------
	// This member function returns the width of the castle's tile map.
	//----------------------------------------------------------------------
	public int GetWidth()
		{ return mTileMap.GetWidth(); }


	//**********************************************************************
	//
	//                          --- GetHeight() ---
	//
	//----------------------------------------------------------------------
	// This member function returns the height of the castle's tile map.
	//----------------------------------------------------------------------
	public int GetHeight() { return mTileMap.GetHeight(); }


	//**********************************************************************
	//
	//                             --- Get() ---
	//
	//----------------------------------------------------------------------
	// This member function returns true if the tile at the given location
	// is of terrain type 2..13.
	//----------------------------------------------------------------------
	public boolean Get(int iX, int iY)
		{
		// Out-of-range coordinates answer false before the tile map is touched, so neighbours past
		// the map edge can be probed.
		int	iTerrainType;

		//--- Insure that the location is valid...
		if ((iX < 0) || (iY < 0) || (iX >= GetWidth()) || (iY >= GetHeight()))
			return false;

		iTerrainType = mTileMap.GetTileIndex(iX, iY);

		// Inclusive range: indices 2 and 13 are flagged, while 1 and 14 are not.
		if ((iTerrainType < 2) || (iTerrainType > 13))
			return false;										// not 2..13, not flagged!

		return true;
		}	// Get()


	//**********************************************************************
	//
	//                         --- GetImage() ---
	//
	//----------------------------------------------------------------------
	// This member function decodes the image to draw at the given
	// location from the TileMap.
	//----------------------------------------------------------------------
	public Image GetImage(int iX, int iY)
		{
		// Same split as GetOrders: plain terrain draws its tileset image, and active terrain draws
		// a per-point image from its element.
		int iTerrainID = mTileMap.GetTileIndex(iX, iY);

		if (iTerrainID < miFirstActiveTerrainID)
			{
			return mTileMap.GetTile(iX, iY).GetImage();
			}
		else
			{
			ActiveTerrainElement element = (ActiveTerrainElement)mActiveTerrainList.elementAt(iTerrainID - miFirstActiveTerrainID);
			return element.GetImage(iX, iY);
			}
		}


	//**********************************************************************
	//
	//                      --- GetBlueImage() ---
	//
	//----------------------------------------------------------------------
	// This member function decodes the image to draw at the given
	// location from the TileMap.
	//----------------------------------------------------------------------
	public Image GetBlueImage(int iX, int iY)
		{
		int iTerrainID = mTileMap.GetTileIndex(iX, iY);

		if (iTerrainID < miFirstActiveTerrainID)
			{
			TerrainElement element = (TerrainElement)mTileMap.GetTile(iX, iY);
			return element.GetBlueImage();
			}
		else
			{
			ActiveTerrainElement element = (ActiveTerrainElement)mActiveTerrainList.elementAt(iTerrainID - miFirstActiveTerrainID);
			return element.GetBlueImage(iX, iY);
			}
		}


	//**********************************************************************
	//
	//                    --- GetTraversalMask() ---
	//
	//----------------------------------------------------------------------
	// This member function computes the traversal mask appropriate for
	// the given point in the TileMap.
	//----------------------------------------------------------------------
	public int GetTraversalMask(int iX, int iY)
		{
		int iTerrainID = mTileMap.GetTileIndex(iX, iY);

		if (iTerrainID < miFirstActiveTerrainID)
			{
			TerrainElement element = (TerrainElement)(mTileMap.GetTile(iX, iY));
			return element.GetTraversalMask();
			}
		else
			{
			ActiveTerrainElement element = (ActiveTerrainElement)mActiveTerrainList.elementAt(iTerrainID - miFirstActiveTerrainID);
			return element.GetTraversalMask(iX, iY);
			}
		}


	//**********************************************************************
	//
	//                       --- StartActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function tells all active terrain elements to start
	// their repeating-triggers.
	//----------------------------------------------------------------------
	public void StartActiveTerrain(BattleNode battle)
		{
		// Elements start in list order, which is the order their IDs were assigned.
		Enumeration e = mActiveTerrainList.elements();
		ActiveTerrainElement element;

		while (e.hasMoreElements())
			{
			element = (ActiveTerrainElement)e.nextElement();
			element.Start(battle);
			}
		}


	//**********************************************************************
	//
	//                        --- StopActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function tells all active terrain elements to stop
	// the repeating-triggers.
	//----------------------------------------------------------------------
	public void StopActiveTerrain()
		{
		Enumeration e = mActiveTerrainList.elements();
		ActiveTerrainElement element;

		while (e.hasMoreElements())
			{
			element = (ActiveTerrainElement)e.nextElement();
			element.Stop();
			}
		}	// StopActiveTerrain()


	//**********************************************************************
	//
	//                     --- ResetActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function tells active terrain elements to reset their
	// internal state.
	//----------------------------------------------------------------------
	public void ResetActiveTerrain()
		{
		Enumeration e = mActiveTerrainList.elements();
		ActiveTerrainElement element;

		while (e.hasMoreElements())
			{
			element = (ActiveTerrainElement)e.nextElement();
			element.Reset();
			}
		}


	//**********************************************************************
	//
	//                     --- TriggerActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function triggers the active terrain element with the
	// given ID.
	//----------------------------------------------------------------------
	public void TriggerActiveTerrain(int iTerrainID)
		{
		((ActiveTerrainElement)mActiveTerrainList.elementAt(iTerrainID - miFirstActiveTerrainID)).Trigger();
		}


	//**********************************************************************
	//
	//                  --- HandleActiveTerrainEvent() ---
	//
	//----------------------------------------------------------------------
	// Accept an ActiveTerrainEvent and carry it out.
	//----------------------------------------------------------------------
	public void HandleActiveTerrainEvent(ActiveTerrainEvent event)
		{
		event.UpdateTerrain((ActiveTerrainElement)mActiveTerrainList.elementAt(event.GetTerrainID() - miFirstActiveTerrainID));
		}


	//**********************************************************************
	//
	//                  --- IsActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function returns true if the given point on the terrain
	// is active.
	//----------------------------------------------------------------------
	public boolean IsActiveTerrain(int iX, int iY)
		{
		// Relies on the numbering set up in CreateTileMap: any index at or above the first active
		// ID belongs to an element.
		if (mTileMap.GetTileIndex(iX, iY) < miFirstActiveTerrainID)
			return false;
		else
			return true;
		}


	//**********************************************************************
	//
	//                     --- GetActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function returns the active terrain element containing
	// the given position (or null, if none present).
	//----------------------------------------------------------------------
	public ActiveTerrainElement GetActiveTerrain(int iX, int iY)
		{
		int iTileIndex = mTileMap.GetTileIndex(iX, iY);

		// Returns null for ordinary terrain rather than indexing the list with a negative offset.
		if (iTileIndex < miFirstActiveTerrainID)
			return null;
		else
			return (ActiveTerrainElement)mActiveTerrainList.elementAt(iTileIndex - miFirstActiveTerrainID);
		}


	//**********************************************************************
	//
	//                       --- GetTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function allows the specific type of terrain at the
	// given location to be determined.
	//----------------------------------------------------------------------
	public TerrainElement GetTerrain(int iX, int iY)
		{
		return (TerrainElement)mTileMap.GetTile(iX, iY);
		}


	//**********************************************************************
	//
	//                     --- GetActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function returns an enumeration that can be used to
	// extract a list of the active terrian elements.
	//----------------------------------------------------------------------
	public Enumeration GetActiveTerrain()
		{
		return mActiveTerrainList.elements();
		}


	//**********************************************************************
	//
	//                    --- GetActiveTerrain() ---
	//
	//----------------------------------------------------------------------
	// This member function returns the ActiveTerrainElement with the given
	// ID.
	//----------------------------------------------------------------------
	public ActiveTerrainElement GetActiveTerrain(int iID)
		{
		// The ID must be at least miFirstActiveTerrainID; a smaller one gives a negative index and
		// Vector.elementAt throws. TriggerActiveTerrain and HandleActiveTerrainEvent map IDs the
		// same way.
		return (ActiveTerrainElement)mActiveTerrainList.elementAt(iID - miFirstActiveTerrainID);
		}

	}	// Castle
