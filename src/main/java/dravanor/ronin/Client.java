/*
 * Runs one game session: it may log in and join a game over a MessageSocket, shows an intro gadget
 * on a GuiCanvas, and starts a thread whose run loads the remaining resources, creates the enemy
 * and castle map, and builds the main ClientGadget. NotifyStartGame must follow run, since it
 * installs mClientGadget as the root gadget, queues army movement and, with a socket, starts the
 * RoninSPClient. StartBattle, EndBattle, EndAllBattles and HostCastle share the battle list and
 * miBattles and are synchronized on this client. UpdateCastleStatus, AddPlayer, RemovePlayer and
 * MoveArmy apply castle and player changes.
 */
package dravanor.ronin;

import dravanor.digs.ServiceClient;
import dravanor.gawk.GuiCanvas;
import dravanor.io.MessageSocket;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Daituko;
import dravanor.ronin.castle.Hiro;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.castle.Mibu;
import dravanor.ronin.castle.Nakagawa;
import dravanor.ronin.castle.Ryu;
import dravanor.ronin.castle.Sasagacha;
import dravanor.ronin.castle.Sosumi;
import dravanor.ronin.castle.Toyotaya;
import dravanor.ronin.castle.Watanabe;
import dravanor.ronin.castle.Yamaguchi;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.gui.ClientGadget;
import dravanor.ronin.gui.GameIntroGadget;
import dravanor.ronin.gui.MessageBox;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.ExceptionManager;
import dravanor.util.Graph;
import dravanor.util.Heap;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeQueue;
import dravanor.util.RectGridGraphPathFinder;
import dravanor.util.ResourceManager;
import dravanor.util.ResourceSet;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

public class Client implements Runnable
{

	private GuiCanvas mGuiCanvas;
	private ClientGadget mClientGadget;
	private GameIntroGadget mGameIntroGadget;
  /**
   * Null for an offline game; a live socket is handed to the RoninSPClient in NotifyStartGame.
   */
  private MessageSocket	mSocket;
  public	ServiceClient	mServiceClient;
  /**
   * Created only in NotifyStartGame when a socket exists, and set back to null by Reset and
   * ShutDown.
   */
  public	RoninSPClient	mRoninSPClient;
  public	Player mPlayer;
	/**
	 * Other players only: AddPlayer skips the local player's ID.
	 */
	private LinkedList mPlayerList;
  /**
   * Set in run to the same object as EnemyPlayer.smEnemy.
   */
  public	Player mEnemy;
	/**
	 * Incremented by StartBattle, decremented by EndBattle and zeroed by EndAllBattles.
	 */
	public	int miBattles;
	/**
	 * The index order set in InitCastles is what the graph edges refer to.
	 */
	public	Vector mCastles;
	public	Graph mCastleGraph;
	public	LinkedList mRelationships;
	private	LinkedList mBattles;
	private	int miWindowWidth;
	private	int miWindowHeight;
	/**
	 * True only if the network constructor connected and sent both messages; Reset clears it.
	 */
	private	boolean mbNetGame;
	/**
	 * Kept so that ShutDown can take it back off the realtime queue.
	 */
	private MoveArmiesEvent mMoveArmiesEvent;

	/**
	 * Only the intro set is loaded in Init, on the caller's thread; the other four are loaded in
	 * run.
	 */
	public	ResourceSet mUIResourceSet;
	public	ResourceSet mMapResourceSet;
	public	ResourceSet mCardResourceSet;
	public	ResourceSet mBattleResourceSet;
	public	ResourceSet mIntroResourceSet;
	
	public	static	final	int BUILD_NUMBER = 107;
	public	static	final	String VERSION_NAME = "E3 Hangover Version";
	public	static	final	String NAV_QUIT = "Quit";
	public	static	final	String NAV_HELP = "Help";
	public	static	final	String NAV_CREW = "Crew";
	public	static	final	String NAV_MAP = "Map";
	public	static	final	String NAV_KOKU = "Koku";

	private static final Color BG_COLOR = new Color(227,204,134);
	private static	final	Color FG_COLOR = Color.black;
		
	private	static	final	boolean SHOW_EXCEPTIONS = false;

	/**
	 * Offline start: a null name and base ID 0 make Init build the player with Player(this).
	 */
	public Client(int iWindowWidth, int iWindowHeight, Container cntrContainer)
	{
		Init(iWindowWidth, iWindowHeight, cntrContainer, null, 0);
	}

	/**
	 * Connects to strHost on iPort and sends the login and then the join message before Init runs.
	 * Example: base ID 3 gives 3 << 16 = 196608 as the character ID base.
	 */
	public Client(int iWindowWidth, int iWindowHeight, Container cntrContainer,
	String	strHost, int iPort, String strName, String strPass, int iBaseID, String	strGame)
	{	
		// The base ID goes into the upper 16 bits of every character ID, so IDs from different
		// players cannot clash.
		RoninCharacter.smiBaseID = iBaseID << 16;

		// If connecting or sending fails, the error is reported, the socket closed and mSocket
		// left null: NotifyStartGame creates no RoninSPClient, and the game is played offline.
		try
		{
			mSocket = new MessageSocket(strHost, iPort);
			RoninSPMessage	msgLogin = new RoninSPMessage();
			msgLogin.InitLogin(strName, strPass, "");
			mSocket.Put(msgLogin);
			RoninSPMessage	roninSPMessageJoin = new RoninSPMessage();
			roninSPMessageJoin.InitJoin(strGame);
			mSocket.Put(roninSPMessageJoin);
		}
		catch(IOException ex)
		{
			ExceptionManager.HandleException(ex);
			// The socket is null here when the MessageSocket constructor itself threw.
			if (mSocket != null)
			{
				try
				{
					mSocket.Close();
				}
				catch (IOException e)
				{
				}
			}
			mSocket = null;
		}
		mbNetGame = mSocket != null;
		Init(iWindowWidth, iWindowHeight, cntrContainer, strName, iBaseID);
	}

	/**
	 * The intro gadget's status bar is used by run to show loading progress, so the gadget is
	 * built before that thread starts.
	 */
	private void Init(int iWindowWidth, int iWindowHeight, Container cntrContainer,
	String	strName, int iBaseID)
	{
		ResourceManager.GetPrintStream().println(
			"Build: " + BUILD_NUMBER + " (" + VERSION_NAME + ")");
		miWindowWidth = iWindowWidth;
		miWindowHeight = iWindowHeight;
		mPlayerList = new LinkedList();
		RealtimeQueue.GetQ();
		mIntroResourceSet = new IntroResourceSet();
		mUIResourceSet = new UIResourceSet();
		mMapResourceSet = new MapResourceSet();
		mCardResourceSet = new CardResourceSet();
		mBattleResourceSet = new BattleResourceSet();
		ResourceManager.GetRM().LoadResources(mIntroResourceSet);
		mGameIntroGadget = new GameIntroGadget(iWindowWidth, iWindowHeight, this);
		mGuiCanvas = new GuiCanvas(mGameIntroGadget);
		cntrContainer.add(mGuiCanvas);
		cntrContainer.validate();
		mGuiCanvas.requestFocus();
		// A null name means an offline start; otherwise the named player gets the base ID.
		if (strName == null)
			mPlayer = new Player(this);
		else
			mPlayer = new Player(strName, iBaseID, this);
		// Queue priority stays 1 while loading runs and is set to 0 in NotifyStartGame.
		RealtimeQueue.GetQ().SetPriority(1);
		(new Thread(this)).start();
	}

	/**
	 * Runs on the thread started at the end of Init.
	 */
	public void run()
	{
		ResourceManager.GetRM().LoadResources(mUIResourceSet, 
			mGameIntroGadget.GetStatusBar());
		ResourceManager.GetRM().LoadResources(mBattleResourceSet, 
			mGameIntroGadget.GetStatusBar());
		ResourceManager.GetRM().LoadResources(mMapResourceSet, 
			mGameIntroGadget.GetStatusBar());
		ResourceManager.GetRM().LoadResources(mCardResourceSet, 
			mGameIntroGadget.GetStatusBar());

		mRelationships = new LinkedList();
		mBattles = new LinkedList();
		// Setting the static too makes EnemyPlayer.GetEnemy return this same player.
		mEnemy = EnemyPlayer.smEnemy = new EnemyPlayer(this);
		InitCastles();
		mClientGadget = 
			new ClientGadget(miWindowWidth, miWindowHeight, this);
		// Called last, so mClientGadget exists before the intro gadget learns that loading is
		// done.
		mGameIntroGadget.NotifyDoneLoading();
	}

	public void NotifyStartGame()
	{
		mGuiCanvas.SetRootGadget(mClientGadget);
		// Pushed once here; ShutDown removes this same event.
		mMoveArmiesEvent = new MoveArmiesEvent(0, this);
		RealtimeQueue.GetQ().Push(mMoveArmiesEvent);
		RealtimeQueue.GetQ().SetPriority(0);
		
		if (mSocket != null)
		{
			mRoninSPClient = new RoninSPClient(mSocket, this);
		}
	}

	public ClientGadget GetClientGadget()
	{
		return mClientGadget;
	}

	public Enumeration GetBattles()
	{
		return mBattles.GetEnumeration();
	}

	public boolean IsNetGame()
	{
		return mbNetGame;
	}

	public GuiCanvas GetGuiCanvas()
	{
		return mGuiCanvas;
	}

	/**
	 * Builds the eleven castles and the map's adjacency by list index. Example: index 0 (Daituko)
	 * links to 8, 7, 6 and 1, while Ryu (9) links only to Nakagawa (3) and Kokushi (10) only to
	 * Sosumi (7). Reordering the additions changes the map.
	 */
	private void InitCastles()
	{
		mCastles = new Vector();
		mCastles.addElement(new Daituko(this));
		mCastles.addElement(new Yamaguchi(this));
		mCastles.addElement(new Hiro(this));
		mCastles.addElement(new Nakagawa(this));
		mCastles.addElement(new Sasagacha(this));
		mCastles.addElement(new Watanabe(this));
		mCastles.addElement(new Toyotaya(this));
		mCastles.addElement(new Sosumi(this));
		mCastles.addElement(new Mibu(this));
		mCastles.addElement(new Ryu(this));
		mCastles.addElement(new Kokushi(this));

		mCastleGraph = new Graph();
		Enumeration e = mCastles.elements();
		while (e.hasMoreElements())
			mCastleGraph.AddNode(e.nextElement());
		mCastleGraph.ConnectNodes(mCastles.elementAt(0), mCastles.elementAt(8));
		mCastleGraph.ConnectNodes(mCastles.elementAt(0), mCastles.elementAt(7));
		mCastleGraph.ConnectNodes(mCastles.elementAt(0), mCastles.elementAt(6));
		mCastleGraph.ConnectNodes(mCastles.elementAt(0), mCastles.elementAt(1));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(2));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(3));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(4));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(5));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(6));
		mCastleGraph.ConnectNodes(mCastles.elementAt(1), mCastles.elementAt(7));
		mCastleGraph.ConnectNodes(mCastles.elementAt(2), mCastles.elementAt(7));
		mCastleGraph.ConnectNodes(mCastles.elementAt(2), mCastles.elementAt(3));
		mCastleGraph.ConnectNodes(mCastles.elementAt(3), mCastles.elementAt(4));
		mCastleGraph.ConnectNodes(mCastles.elementAt(3), mCastles.elementAt(9));
		mCastleGraph.ConnectNodes(mCastles.elementAt(4), mCastles.elementAt(5));
		mCastleGraph.ConnectNodes(mCastles.elementAt(5), mCastles.elementAt(6));
		mCastleGraph.ConnectNodes(mCastles.elementAt(6), mCastles.elementAt(8));
		mCastleGraph.ConnectNodes(mCastles.elementAt(7), mCastles.elementAt(10));
 
	}

	/**
	 * Calls Reset on each castle; Reset uses this when the game restarts.
	 */
	private void ResetCastles()
	{
		Enumeration e = mCastles.elements();
		while (e.hasMoreElements())
			((Castle)e.nextElement()).Reset();
	}

	/**
	 * Does nothing until run has built the ClientGadget.
	 */
	public void SetMessage(String	strMessage)
	{
		if (mClientGadget != null)
			mClientGadget.SetMessage(strMessage);
	}

	/**
	 * Returns the first castle whose name equals strCastle exactly, or null if none does.
	 */
	public Castle FindCastle(String strCastle)
	{
		Enumeration e = mCastles.elements();
		while (e.hasMoreElements())
		{
			Castle castle = (Castle)e.nextElement();
			if (castle.mName.compareTo(strCastle) == 0)
				return castle;
		}
		return null;
	}

	/**
	 * Uses the local player's army; an unknown name passes a null castle on.
	 */
	public void StartBattle(String	strCastle, InetAddress	addr)
	{
		StartBattle(FindCastle(strCastle), mPlayer.GetArmy(), addr);
	}

	public void StartBattle(String	strCastle, Army army, InetAddress	addr)
	{
		StartBattle(FindCastle(strCastle), army, addr);
	}

	/**
	 * Counts the battle, shows it in the gadget, lists it and starts its battle node.
	 * HandleAttackRequest passes a null address for an offline battle.
	 */
	public synchronized void StartBattle(Castle castle, Army army, InetAddress	addr)
	{
			miBattles++;
			Battle battle = new Battle(this, castle, addr, army);
			mClientGadget.AddBattle(battle);
			mBattles.Add(battle);
			battle.mBattleNode.Start();
	}

	/**
	 * Shuts each battle down and removes its castle from the gadget, then empties the list and
	 * zeroes the count.
	 */
	public synchronized void EndAllBattles()
	{
		Enumeration e = mBattles.GetEnumeration();
		while (e.hasMoreElements())
		{
			Battle battle = (Battle)e.nextElement();
			battle.ShutDown();
			mClientGadget.RemoveCastle(battle.mCastle);	
		}
		mBattles.Empty();
		miBattles = 0;
	}

	/**
	 * The castle is removed from the gadget and the count lowered before the search, and the local
	 * player's dead characters are dropped. The deletion enumeration lets the first battle for
	 * this castle be shut down and removed mid-walk; the method then returns.
	 */
	public synchronized void EndBattle(Castle castle)
	{
		mClientGadget.RemoveCastle(castle);
		miBattles--;	
	
		mPlayer.mCharacters.RemoveDeadCharacters();

		DeletionLinkedListEnumeration e = mBattles.GetDeletionEnumeration();
		while (e.hasMoreElements())
		{
			Battle battle = (Battle)e.nextElement();
			if (battle.mCastle == castle)
			{
				battle.ShutDown();
				e.DeleteCurrentElement();
				return;
			}
		}
	}

	/**
	 * A net game only asks the server to attack; an offline game starts the battle at once, with
	 * no peer address.
	 */
	void HandleAttackRequest(Castle castle, Army army)
	{
		if (IsNetGame())
		{
			try
			{
				mRoninSPClient.AttackCastle(castle.mName);
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		else
			StartBattle(castle, army, null);
	}

	/**
	 * Applies the status to the castle with that name. Local ownership comes from comparing the
	 * owner ID with the local player's ID; then the collage is rebuilt and HostCastle is tried.
	 */
	synchronized void UpdateCastleStatus(String strName, int iOwnerID, 
	boolean bUnderAttack)
	{	
		ResourceManager.GetPrintStream().println("Got new castle status: "
			+ strName + " " + iOwnerID + " " + bUnderAttack);
			
		Enumeration e = mCastles.elements();
		while (e.hasMoreElements())
		{
			Castle castle = (Castle)e.nextElement();
			if (castle.mName.compareTo(strName) == 0)
			{
				castle.SetOwnerID(iOwnerID);
				castle.SetUnderAttack(bUnderAttack);
				castle.SetOwnedByLocalPlayer(iOwnerID == mPlayer.miID);
				castle.CreateCollage();
				HostCastle(castle);
			}
		}
	}

	/**
	 * A castle won as a remote peer is held from now on by a BattleServer here, on the castle's
	 * port, with the battle's survivors as its garrison. That waits for both the server's word that
	 * the castle is ours (the old host let go of the port before it told the server who won) and
	 * the old host's last event, BattleOver, after which its connection carries nothing more; each
	 * of the two calls this, and the later one hosts.
	 */
	public synchronized void HostCastle(Castle castle)
	{
		Enumeration e = mBattles.GetEnumeration();
		while (e.hasMoreElements())
		{
			Battle battle = (Battle)e.nextElement();
			// Hosting needs a battle still run as a BattleClient, won, for a castle now owned by
			// us. Once the node is a BattleServer, a later call no longer matches, so the castle
			// is hosted once.
			if (battle.mCastle == castle && battle.mBattleNode instanceof BattleClient
				&& battle.mbWon && castle.GetOwnerID() == mPlayer.miID)
			{
				// The state is taken from the old node before it is replaced, and the terrain is
				// stopped first and then restarted with the new node.
				BattleState state = battle.mBattleNode.GetBattleState();
				castle.StopActiveTerrain();
				battle.mBattleNode = new BattleServer(battle, state, mRoninSPClient, false);
				castle.StartActiveTerrain(battle.mBattleNode);
				battle.mBattleNode.Start();
			}
		}
	}

	/**
	 * Shows a message box and repaints before the slow work, then drops network and service links.
	 * It ends battles, resets castles, starts a fresh player built like an offline one, resets the
	 * gadget, and returns to the map and troop views.
	 */
	public synchronized void Reset()
	{
		MessageBox	msgbox = new MessageBox(
			0, 0, 0, "Resetting Ronin...", mClientGadget);
		mGuiCanvas.PushDialogBox(msgbox, true);
		mGuiCanvas.Update();

		if (IsNetGame())
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
			// The server client is shut down and dropped even when logout fails, and the game
			// goes on offline.
			mRoninSPClient.ShutDown();
			mRoninSPClient = null;
			mbNetGame = false;
		}
		if (mServiceClient != null)
		{
			mServiceClient.ShutDown();
			mServiceClient = null;
		}	


		EndAllBattles();
		ResetCastles();
		mPlayer = new Player(this);
		mClientGadget.Reset(this);
		
		mGuiCanvas.PopDialogBox(msgbox);
		mClientGadget.ShowMap();
		mClientGadget.ShowTroops();

	}

	/**
	 * Static teardown of the shared realtime queue, resource manager, path finder, caches and
	 * character templates; it also clears the shared enemy.
	 */
	public static void ShutDownSystem()
	{
		RealtimeQueue.GetQ().ShutDown();
		if (ResourceManager.GetRM() != null)
			ResourceManager.GetRM().ShutDown();
		RectGridGraphPathFinder.ShutDown();
		LinkedList.ClearLinkCache();
		Heap.ShutDown();

		ArcherTemplate.ShutDown();
		DaimyoTemplate.ShutDown();
		GuardTemplate.ShutDown();
		NinjaTemplate.ShutDown();
		SamuraiTemplate.ShutDown();
		ScoutTemplate.ShutDown();
		ZenArcherTemplate.ShutDown();
		EnemyPlayer.smEnemy = null;

	}

	/**
	 * Logs out with errors ignored, closes the app frame, ends battles and takes the movement
	 * event off the queue. It then stops canvas updates and drops the client's references; the
	 * client cannot be used after this.
	 */
	public	void	ShutDown()
	{
		ResourceManager.GetPrintStream().print("Shutting down...");

		if (mRoninSPClient != null)
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch (IOException e)
			{
			}
		}

		// Close the application frame that holds the canvas, if any
		Container cntrParent = mGuiCanvas.getParent();
		while (cntrParent != null)
		{
			if (cntrParent instanceof ClientApp)
			{
				((Window)cntrParent).dispose();
				break;
			}
			cntrParent = cntrParent.getParent();
		}
		
		EndAllBattles();
		RealtimeQueue.GetQ().Remove(mMoveArmiesEvent);
		mGuiCanvas.StopUpdates();
		// The global exception handler is cleared only if it is this client.
		if (ExceptionManager.smExceptionHandler == this)
			ExceptionManager.SetExceptionHandler(null);
		
		mGuiCanvas = null;
		mClientGadget = null;
		mServiceClient = null;
		mRoninSPClient = null;
		mPlayer = null;
		mEnemy = null;
		mCastles = null;
		mCastleGraph = null;
		mRelationships = null;
		mBattles = null;

		System.gc();
		ResourceManager.GetPrintStream().println("done");
		// A standalone app exits; under an applet the JVM keeps running.
		if (ClientApp.IsApp())
			System.exit(0);		
	}

	/**
	 * Offline, the text is only shown locally with the "self: " prefix.
	 */
	public	void SendChat(String strMessage)
	{
		if (IsNetGame())
		{
			try
			{
				mRoninSPClient.Speak(strMessage);
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		else
		{
			SetMessage("self: " + strMessage);
		}
	}

	/**
	 * Calls for the local player's own ID are ignored. Other players become EnemyPlayer objects,
	 * so they take the enemy colour map, and their armies go on the map.
	 */
	public void AddPlayer(String itsName, String strCommunity, int iPlayer)
	{
		if (iPlayer != mPlayer.miID)
		{
			Player player = new EnemyPlayer(itsName, iPlayer, this);
			mPlayerList.Add(player);
      mClientGadget.GetMapGadget().AddArmy(player.GetArmy());
			ResourceManager.GetPrintStream().println(
				"Client.AddPlayer added " + itsName);
		}
	}

	/**
	 * Removes the first player with that name from the list and takes their army off the map.
	 */
	public void RemovePlayer(String itsName)
	{
		DeletionLinkedListEnumeration e = mPlayerList.GetDeletionEnumeration();
		while (e.hasMoreElements())
		{
			Player player = (Player)e.nextElement();
			if (player.mName.equals(itsName))
			{
	      mClientGadget.GetMapGadget().RemoveArmy(player.GetArmy(), null);
				e.DeleteCurrentElement();
				ResourceManager.GetPrintStream().println(
					"Client.AddPlayer removed " + itsName);
				return;
			}
		}
	}

	/**
	 * Checks the local player first, then the list; returns null for an unknown ID.
	 */
	public Player GetPlayer(int playerID)
	{
		if (playerID == mPlayer.miID)
			return mPlayer;
		else
		{
			Enumeration e = mPlayerList.GetEnumeration();
			Player player;
			while (e.hasMoreElements())
			{
				player = (Player)e.nextElement();
				if (player.miID == playerID)
					return player;
			}
		}
		return null;
	}

	/**
	 * Moves for the local player's ID are ignored, and an unknown ID is only logged.
	 */
	public	void	MoveArmy(int iPlayer, int iX, int iY)
	{
		if (iPlayer != mPlayer.miID)
		{
			Player player = GetPlayer(iPlayer);
			if (player != null)
				player.GetArmy().SetPosition(iX, iY);
			else
				ResourceManager.GetPrintStream().println("Client.MoveArmy() invalid player ID: "
					+ iPlayer);
		}
	}


}
