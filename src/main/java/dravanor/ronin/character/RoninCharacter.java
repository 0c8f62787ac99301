package dravanor.ronin.character;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.StatusBar;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Player;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Loiter;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Patrol;
import dravanor.ronin.order.Stab;
import dravanor.ronin.order.Traverse;
import dravanor.ronin.order.Walk;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Stack;

/**
 * A character is a realtime event. While it is alive on a BattleServer node, Execute pushes it
 * back onto the queue, so it keeps acting until it dies or leaves the server.
 */
public class RoninCharacter extends RealtimeEvent {

	private static final boolean ROLL_OVER = false;

	public String mName;	// character name
    public int miID;		// character id
	
	// character images
	public Image mCardImage;	// image for card
	public Image mTileImage;	// image for map
	public Image mAttackImage;	// image for attack
	
	private int miOwnerID;					// id of player who owns this character
	
	// loc and terrain
	protected Point mPosition;				// grid position of character
	public Point mLastDisplayedPosition;	// grid position at which the character was last displayed
	public TerrainElement mCurrentTerrain;	// grid terrain occupied by character
	public Template mTemplate;				// building template
	public int miTraversalMask;
	
	private boolean mbSpotlight;			// is this character spotlit?
	private boolean mbStatusBarUp;			// is this character's status bar up?

	// battle info
	protected BattleNode mBattleNode;			// current battle node of the character
	private int miAggression;					// aggression level, MIN_AGGRESSION to MAX_AGGRESSION
	private Gadget mRollOverGadget;				// gadget drawn for rollover effect
	
	// graphics
	protected CharacterAnimation mAnimation;	// this character's animation 
	private ImageGadget mSpotlightGadget;		// this character's spotlight gadget
	private StatusBar mStatusBar;				// status bar
	private Collage mCollage;					// collage that holds all gadgets
	protected MobileGadget mMobileGadget;		// gadget used to present the character graphically
	
	// orders
	public OrderList mActiveOrderList;	// what the character can do
	public OrderList mPassiveOrderList;	// passive orders
	public OrderList mTraverseOrderList;	// subset of Active list of all traverse orders
	public OrderList mStrikeOrderList;		// subset of Active list of all strike orders
	public Stack mCurrentOrders;				// stack of currently executing orders
    
    // attributes
	public int miMinDamage;
	public int miMaxDamage;
	public int miAttackSkill;
	public int miDefendSkill;
	public int miMaxHitPoints;	
	private int miHitPoints;
	public int miSpeed;
	
 /********************************************* CONSTANTS **********************************************/
	public static final int DEFAULT_DELAY = 1000;
	
	public static final int INVALID_ID = Integer.MIN_VALUE;		// invalid id
	private static int smiCurrentID;							// id of last created character
	private static Random smRandom = new Random();			// default random class
	
	// special z orders
	private static final int ALIVE_Z_ORDER = 1;	
	private static final int DEAD_Z_ORDER = 0;	
	private static final int SPOTLIGHT_Z_ORDER = 0;	
	private static final int ROLL_OVER_Z_ORDER = 1;	
	private static final int STATUS_Z_ORDER = 2;
	private static final int ANIMATION_Z_ORDER = 1;
	
	// rollover cursors
	private static final String CURSOR_NAME1 = "Ui/experimental/swirlcursor";	// rollover cursor name for owners other than 0
	private static final String CURSOR_NAME2 = "Ui/experimental/redx";		// rollover cursor name for owner 0
	private static final int CURSOR_FRAME_COUNT1 = 6;				// frame count of first rollover cursor
	private static final int CURSOR_FRAME_COUNT2 = 8;				// frame count of second rollover cursor
	private static final int CURSOR_OFFSET1 = 7;						// offset of first rollover cursor
	private static final int CURSOR_OFFSET2 = 0;						// offset of second rollover cursor
	private static final int CURSOR_FRAME_TIME = 100;					// time between frames of rollover cursor
	
	private static final int STATUS_BAR_HEIGHT = 4;			// pixel height of character hit point bar
	private static final int STATUS_BAR_WIDTH = 24;			// pixel width of character hit point bar
	private static final int STATUS_BAR_X = 3;				// pixel x position of character hit point bar
	private static final int STATUS_BAR_Y = 25;				// pixel y position of character hit point bar

	// min and max agression level constants
	public static final int MIN_AGGRESSION = -2;
	public static final int LOW_AGGRESSION = -1;
	public static final int NO_AGGRESSION = 0;
	public static final int HIGH_AGGRESSION = 1;
	public static final int MAX_AGGRESSION = 2;

	public static int smiBaseID;
/********************************************* ConstructoRs **********************************************/	
	public RoninCharacter() {
		super(0);
	}
	/**
	 * Constructor.
	 * @param template template to build the character from
	 * @param owner player who will own this character
	 */
	public RoninCharacter(Template template, Player owner) throws MalformedURLException {
		super(0);
		
		ResourceManager resourceManager = ResourceManager.GetRM();

		mTemplate = template;
		mName = new String(mTemplate.mName);

		mCardImage = resourceManager.GetImage(template.mCardImageName); 
		mPosition = new Point(0, 0);
		mLastDisplayedPosition = new Point(mPosition.x, mPosition.y);

		// damage
		miMinDamage = mTemplate.miMinDamage;
		miMaxDamage = mTemplate.miMaxDamage;
	
		// id
		miID = smiBaseID | GetNextID();
		miOwnerID = owner.miID;
		
		// create attributes
		miAttackSkill = mTemplate.miAttackSkill;
		miDefendSkill = mTemplate.miDefendSkill;
		miMaxHitPoints = mTemplate.miHitPointMax;
		miHitPoints = mTemplate.miHitPointMax;
		miSpeed = mTemplate.miSpeed;
		

		// create and fill order lists
		mActiveOrderList = new OrderList();
		mPassiveOrderList = new OrderList();

		mTraverseOrderList = new OrderList();					// subset of Active list
		mStrikeOrderList = new OrderList();						// subset of Active list
	
		mCurrentOrders = new Stack();									// stack of executing orders
		
		// Special orders go in before the basic ones, so they come first in the active list. Any
		// Traverse among them also adds its bits to miTraversalMask.
		AddActiveOrders(mTemplate.mSpecialOrderList);	// add any special orders to the active list
		AddActiveOrder(new Move());								// basic order always there
		AddActiveOrder(new Attack());							// basic order always there
		AddActiveOrder(new Walk());								// basic order always there
		AddActiveOrder(new Stab());								// basic order always there
		AddActiveOrder(new DefendPosition());					// basic order always there
		AddActiveOrder(new Flee());								// basic order always there
		Loiter defaultOrder = new Loiter();						// default order to assume
		AddActiveOrder(defaultOrder);							// basic order always there
		
		// Loiter is pushed so the order stack is never empty at the start. GetCurrentOrder and
		// Execute call peek without a check, and peek on an empty Stack throws
		// EmptyStackException.
		mCurrentOrders.push(defaultOrder);						// set default order as current
		TrimOrderLists();										// remove unused capacity from order arrays

		// Keep this order. mRollOverGadget is still null here, so InitImages only loads the tile
		// and attack images. CreateGadgets must run before InitPosition, because InitPosition uses
		// mMobileGadget.
		InitImages(owner);
		CreateGadgets(owner.mColorMap);
		InitPosition(mPosition);
	}
	
	/**
	 * Copy constructor. Copies the info and attributes of the original character; the order lists
	 * and the order stack are shared with the original.
	 * @param character Character to copy.
	 */
	public RoninCharacter(RoninCharacter character) {
		// This constructor builds no animation, collage, status bar or mobile gadget. Those fields
		// stay null on the copy.
		super(0);

		mTemplate = character.mTemplate;				// info
		mName = character.mName;
		miID = character.miID;
		mCardImage = character.mCardImage;				// id and graphics
		mTileImage = character.mTileImage;
		mAttackImage = character.mAttackImage;
		miOwnerID = character.miOwnerID;
		mPosition = new Point(character.mPosition.x, character.mPosition.y);
		mLastDisplayedPosition = new Point(character.mLastDisplayedPosition.x, character.mLastDisplayedPosition.y);
		mCurrentTerrain = character.mCurrentTerrain;
		mActiveOrderList = character.mActiveOrderList;			// orders
		mPassiveOrderList = character.mPassiveOrderList;
		mTraverseOrderList = character.mTraverseOrderList;
		mStrikeOrderList = character.mStrikeOrderList;
		mCurrentOrders = character.mCurrentOrders;
		miMinDamage = character.miMinDamage;			// attributes
		miMaxDamage = character.miMaxDamage;
		miAttackSkill = character.miAttackSkill;
		miDefendSkill = character.miDefendSkill;
		miMaxHitPoints = character.miMaxHitPoints;	
		miHitPoints = character.miHitPoints;
		miSpeed = character.miSpeed;
		miAggression = character.miAggression;
	}
	
	/**
	 * Makes a copy of a character through its template.
	 */
	public static RoninCharacter Copy(RoninCharacter c) {
		return c.mTemplate.CopyCharacter(c);
	}
	
/********************************************* Accessors **********************************************/	
	/**
	 * Tests to see whether this character can be seen by another character.
	 * @return true if the character can be seen
	 */
	public boolean CanBeSeenBy(RoninCharacter c) {
		return true;
	}
	/**
	 * Accesses the character's id
	 */
	public int GetID() {
		return miID;
	}
	/**
	 * Accesses the character's name
	 */
	public String GetName() {
		return mName;
	}
	/**
	 * Accesses the id of the player who owns the character
	 */
	public int GetOwnerID() {
		return miOwnerID;
	}

	public Image GetCardImage() {
		return mCardImage;
	}	
	
	/**
	 * Accesses the current grid location of the character
	 */
	public Point GetPosition() {
		return mPosition;
	}
	/**
	 * Accesses the last grid location the character was displayed at
	 */
	public Point GetLastDisplayedPosition() {
		return mLastDisplayedPosition;
	}
	public int GetAttackSkill() {
		return miAttackSkill;
	}	
	public int GetDefendSkill() {
		return miDefendSkill;
	}	
	public int GetMinDamage() {
		return miMinDamage;
	}
	public int GetMaxDamage() {
		return miMaxDamage;
	}
	public int GetHitPoints() {
		return miHitPoints;
	}
	public int GetMaxHitPoints() {
		return miMaxHitPoints;
	}
	public int GetSpeed() {
		return miSpeed;
	}
	public TerrainElement GetCurrentTerrain() {
		return mCurrentTerrain;
	}
	
	public Image GetAttackImage() {
		return mAttackImage;
	}
	public Gadget GetGadget() {
		return mMobileGadget;
	}
	/**
	 * Accesses the character's animation
	 */
	public CharacterAnimation GetAnimation() {
		return mAnimation;
	}
	public int GetAggression() {
		return miAggression;
	}
	
	/**
	 * Accesses the node currently occupied by the character
	 * @return battle node occupied by character
	 */	
	public BattleNode GetBattleNode() {
		return mBattleNode;
	}
		
/********************************************* MuTaTors **********************************************/		

	public void SetID(int id) {
		miID = id;
	}

	public void SetCurrentTerrain(TerrainElement element) {
		mCurrentTerrain = element;
	}

	public void SetBattleNode(BattleNode node) {
		mBattleNode = node;
		// Moving to another node clears the event time inherited from RealtimeEvent.
		mlTime = 0;
	}	
	public void SetAggression(int aggression) {
		miAggression = aggression;
	}
	public void SetMinDamage(int minDamage) {
		miMinDamage = minDamage;
	}
	public void SetMaxDamage(int maxDamage) {
		miMaxDamage = maxDamage;
	}
	public void SetOwnerID(int ownerID) {
		miOwnerID = ownerID;
	}
	
	public OrderList GetActiveOrderList(){
		return mActiveOrderList;
	}
	public OrderList GetPassiveOrderList(){
		return mPassiveOrderList;
	}
	public OrderList GetTraverseOrderList(){
		return mTraverseOrderList;
	}
	
	public OrderList GetStrikeOrderList(){
		return mStrikeOrderList;
	}
	
	/**
	 * Sets the hit points of this character and updates the death animation or status bar.
	 * @param hitPoints new hit point value of the character
	 */
	public void SetHitPoints(int hitPoints) {
		// Setting the same value again does nothing. At 0 a death sequence plays, and the lower z
		// order draws the body beneath living characters.
		if( hitPoints != miHitPoints ){
			if( hitPoints == 0 ){
				// The low bit of nextInt picks one of the two death sequences with equal odds.
				if( (smRandom.nextInt() & 1) == 0 )
					mAnimation.SetCurrentSequence("DA", true);
				else
					mAnimation.SetCurrentSequence("DB", true);
				GetGadget().SetZOrder(DEAD_Z_ORDER);
				RemoveStatusBar();
			}
			else{
				float fraction = (float)hitPoints / (float)miMaxHitPoints;
			
				if( fraction < .75 ){
					if( fraction < .5 )
						mStatusBar.SetColor(Color.red);
					else
						mStatusBar.SetColor(Color.white);
					mStatusBar.SetFraction(fraction);
					AddStatusBar();
				}
				else
					RemoveStatusBar();
			}
			miHitPoints = hitPoints;
		}
	}
	
	/**
	 * Adds the status bar to the character's collage.
	 */
	private void AddStatusBar() {
		// The flag keeps the bar from being added to the collage twice or removed when it is
		// absent.
		if( !mbStatusBarUp ){
			mCollage.AddGadget(mStatusBar);
			mbStatusBarUp = true;
		}
	}
	
	/**
	 * Removes the status bar from the character's collage.
	 */
	private void RemoveStatusBar() {
		if( mbStatusBarUp ){
			mCollage.RemoveGadget(mStatusBar);
			mbStatusBarUp = false;
		}
	}
	
	/**
	 * Turns this character's spotlight on or off.
	 */
	public void SetSpotlight(boolean bSpotlight) {
		// The spotlight gadget is only added or removed when the state really changes, for the
		// same reason as the status bar flag.
		if( bSpotlight != mbSpotlight ){
			if( bSpotlight )
				mCollage.AddGadget(mSpotlightGadget);
			else
				mCollage.RemoveGadget(mSpotlightGadget);
			mbSpotlight = bSpotlight;
		}
	}

	/**
	 * This resyncs the character's animation gadget with the position of the character.
	 */
	public void SyncGadget() {
		// Shifting by 5 turns a grid cell into pixels at 32 per cell.
		mMobileGadget.SetPosition(mPosition.x << 5, mPosition.y << 5);
	}
	
	/**
	 * Sets the initial position of the character.
	 * @param newPosition new grid position of the character
	 */
	public void InitPosition(Point newPosition) {
		mPosition.x = newPosition.x;
		mPosition.y = newPosition.y;
		mMobileGadget.SetPosition(newPosition.x << 5, newPosition.y << 5);
	}
	
	/**
	 * Sets the new position of the character and starts the matching walk animation.
	 * @param newPosition new grid position of the character
	 */
	public void SetPosition(Point newPosition) {
		int deltaX = newPosition.x - mPosition.x;
		int deltaY = newPosition.y - mPosition.y;

		mPosition.x = newPosition.x;
		mPosition.y = newPosition.y;
		// Travel time is DEFAULT_DELAY / speed in milliseconds. The division is integer, and a
		// speed of 0 throws ArithmeticException.
		mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY / GetSpeed());
		
		String sequenceName;
		// The larger axis picks the walk sequence. Ties go to the vertical case, so a diagonal
		// step or a zero move with deltaY <= 0 plays "WN".
		if( Math.abs(deltaX) > Math.abs(deltaY) ){
			if( deltaX > 0 ) sequenceName = "WE";
			else sequenceName = "WW";
		}	 
		else{
			if( deltaY > 0 ) sequenceName = "WS";
			else sequenceName = "WN";
		}
		mAnimation.SetCurrentSequence(sequenceName, true);
	}

	/**
	 * Get image files for this character.
	 */
	public void InitImages(Player player) throws MalformedURLException {
		ResourceManager.GetRM();
	
		mTileImage = player.GetRemappedImage(new StringBuffer("Chars/").append(mTemplate.mImageNameBase).append("P1.gif").toString()); 
		mAttackImage = player.GetRemappedImage(new StringBuffer("Chars/").append(mTemplate.mImageNameBase).append("FS1.gif").toString()); 

		// The rollover gadget only exists after CreateGadgets, so this runs only on later calls.
		// It builds a fresh animation with the player's colour map and swaps it into the collage.
		if( mRollOverGadget != null ){
			mCollage.RemoveGadget(mRollOverGadget);
			if( miOwnerID == 0 )
				CreateRollOverGadget(CURSOR_NAME2, CURSOR_FRAME_COUNT2, CURSOR_OFFSET2, player.mColorMap);
			else
				CreateRollOverGadget(CURSOR_NAME1, CURSOR_FRAME_COUNT1, CURSOR_OFFSET1, player.mColorMap);
			mCollage.AddGadget(mRollOverGadget);
		}
	}

	/**
	 * Eliminates unused array entries in the order lists.
	 */
	protected void TrimOrderLists() {
		mActiveOrderList.Trim();
		mPassiveOrderList.Trim();
		mTraverseOrderList.Trim();
		mStrikeOrderList.Trim();
	}
	/**
	 * Adds an order to the character's repertoire.
	 */
	protected void AddActiveOrder(Order order) {
		mActiveOrderList.AddOrder(order);
		// The goal string decides which subset an order joins. An order joins at most one subset,
		// and any other goal stays only in the active list.
		if( order.GetGoal().compareTo("Traverse") == 0 )
			mTraverseOrderList.AddOrder(order);
		else if( order.GetGoal().compareTo("Strike") == 0 )
			mStrikeOrderList.AddOrder(order);
		
		// The traversal mask is the union of the masks of every Traverse order added.
		if( order instanceof Traverse )
			miTraversalMask |= ((Traverse)order).GetMask();
	}

	/**
	 * Removes an order from the character's lists
	 */	
	protected void RemoveActiveOrderByName(String name) {
		// The passive list is not touched by removal by name.
		mActiveOrderList.RemoveOrderByName(name);
		mTraverseOrderList.RemoveOrderByName(name);
		mStrikeOrderList.RemoveOrderByName(name);
	}

	/**
	 * Adds a list of orders to the character's repertoire.
	 */
	protected void AddActiveOrders(OrderList orderList) {
		if( orderList != null ){
			Enumeration enumeration = orderList.GetEnumeration();
			while( enumeration.hasMoreElements() ) {
				Order order = (Order)enumeration.nextElement();
				AddActiveOrder(order);
			}
		}
	}

	/**
	 * Adds an order to the character's passive list.
	 */
	protected void AddPassiveOrder(Order order) {
		mPassiveOrderList.AddOrder(order);
	}

	/**
	 * Returns the character's current order.
	 */
	public Order GetCurrentOrder() {
		return (Order)mCurrentOrders.peek();
	}

	/**
	 * Works towards completing the current order and reschedules this event.
	 */
	public void Execute(long lCurrentTime, RealtimeQueue queue) {
		// On any other node, and once hit points reach 0, the event is not pushed again, so the
		// character stops updating.
		if( mBattleNode instanceof BattleServer ){
			BattleServer battleServer = (BattleServer)mBattleNode;
		
			if( miHitPoints > 0 ){
				Order order = (Order)mCurrentOrders.peek();
				// An ephemeral order is popped before its update, so it runs exactly once.
				if( order.IsEphemeral() )
					mCurrentOrders.pop();
				
				try {
					int delay = order.Update(this, battleServer);
					// A zero delay becomes 500 ms, so the character is never rescheduled at the
					// same instant.
					if( delay == 0 )
						delay = 500;
					mlTime = lCurrentTime + delay;
					queue.Push(this);
				} catch (IOException e) {
					ExceptionManager.HandleException(e);
				}
			}
		}
	}

	/**
	 * Sets the current order of the character by name. Does nothing.
	 * @param orderName order to set as current order, specified by order name
	 */
	public void SetCurrentOrder(String orderName) {
	}

	/**
	 * Sets the current order of the character.
	 * @param newOrder new order to set as current order
	 */
	public void SetCurrentOrder(Order newOrder) {
		// A permanent order replaces the whole stack. Any other order unwinds to the nearest
		// permanent order, interrupts it and stacks on top of it, so the permanent order is back
		// on top once the new one is removed. That path needs a permanent order somewhere on the
		// stack, or peek throws EmptyStackException.
		if( newOrder.IsPermanent() ){
			while( !mCurrentOrders.empty() )
				mCurrentOrders.pop();
		}
		else{
			Order oldOrder = (Order)mCurrentOrders.peek();
			while( !oldOrder.IsPermanent() ){
				mCurrentOrders.pop();
				oldOrder = (Order)mCurrentOrders.peek();
			}
			oldOrder.Interrupt();
		}
			
		mCurrentOrders.push(newOrder);
	}

	/**
	 * Removes an order from the top of the character's stack of current orders
	 */
	public void RemoveCurrentOrder(Order order) {
		// The comparison is by identity, and nothing happens unless this exact order is on top.
		if( order == (Order)mCurrentOrders.peek() )
			mCurrentOrders.pop();
	}
	
	/**
	 * Sets a patrol order towards the given destination as the current order.
	 */
	public void Patrol(Point destination) {
		Order order = new Patrol();
		OrderTarget target = new OrderTarget(destination);
		order.Init(miID, target);
		SetCurrentOrder(order);
	}

/********************************************* MeTHoDs **********************************************/		
	/**
	 * Creates and returns an integer id for a new character.
	 * @return id for a character
	 */
	private int GetNextID() {
		// The counter is static and pre-incremented, so the first character in the process gets 1.
		return ++smiCurrentID;
	}
	
	/**
	 * The collage is one 32 pixel cell. The spotlight and status bar are created here but only
	 * added on demand. The tags let a gadget found on screen lead back to this character.
	 */
	private void CreateGadgets(IntegerMapping colormap) throws MalformedURLException{
		Image image = ResourceManager.GetRM().GetImage("Tiles/Spotlite.gif", true);
		mSpotlightGadget = new ImageGadget(image, 0, 0, SPOTLIGHT_Z_ORDER);
	
		if( miOwnerID == 0 )
			CreateRollOverGadget(CURSOR_NAME2, CURSOR_FRAME_COUNT2, CURSOR_OFFSET2, colormap);
		else
			CreateRollOverGadget(CURSOR_NAME1, CURSOR_FRAME_COUNT1, CURSOR_OFFSET1, colormap);
		
		mStatusBar = new StatusBar(STATUS_BAR_X, STATUS_BAR_Y, STATUS_BAR_WIDTH, STATUS_BAR_HEIGHT, STATUS_Z_ORDER, Color.white, Color.black, 0, miMaxHitPoints, miHitPoints);
		mCollage = new Collage(0, 0, 32, 32, ANIMATION_Z_ORDER);
		mCollage.AddGadget(mRollOverGadget);
		mCollage.SetTag(this);
		mMobileGadget = new MobileGadget(mCollage, false);
		mMobileGadget.SetTag(this);
	}

	/**
	 * Creates the rollover gadget; the character animation is used as the gadget and the cursor arguments are ignored.
	 */
	private void CreateRollOverGadget(String cursorName, int cursorFrameCount, int cursorOffset, IntegerMapping colormap) throws MalformedURLException{
			CreateAnimation(colormap);
			mRollOverGadget = mAnimation;
	}
	
	/**
	 * Creates the character animation.
	 */
	protected void CreateAnimation(IntegerMapping colormap) throws MalformedURLException {
		mAnimation = new CharacterAnimation(this, 0, 0, ANIMATION_Z_ORDER, colormap);
	}
}
