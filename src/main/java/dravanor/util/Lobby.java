/*
 * An abstract lobby window shows one of two panels. In multiplayer mode it has login controls,
 * lists of players and games, a description box and chat. In single-player mode it has a message
 * and one button. Subclasses supply the connection side through the abstract Login, CreateGame,
 * SendChat, JoinGame and ShutDown methods, and the public Add/Remove, AppendChatHistory and
 * LoginResponse methods update the view. Each player or game is kept twice, as a LobbyRecord
 * holding its description and as a name in an AWT List, and both are matched by name. Widget
 * events reach action, which gates join, create and chat on miPlayerID being non-zero.
 */
package dravanor.util;

import dravanor.graphics.FancyLabel;
import dravanor.graphics.FancyPanel;
import dravanor.graphics.MessageStatusBar;
import dravanor.graphics.OkDialog;
import dravanor.graphics.SmartGridBagConstraints;
import dravanor.graphics.TextEntryDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Enumeration;

// Lobby is a Frame with a chat area and lists of current games
// and players, and the ability to create a game.

public abstract class Lobby extends Frame implements StringHandler
{
	/**
	 * Each record's name matches an item in mPlayerList or mGameList, and the record carries the
	 * description shown when that item is selected.
	 */
	private LinkedList				mPlayerRecordList, mGameRecordList;
	/**
	 * LoginResponse sets this and ResetLogin clears it to zero; action reads it before join,
	 * create and chat.
	 */
	protected int					miPlayerID;				// non-zero if logged in
	/**
	 * Null until the first Login click; the dialog calls DiscardLoginDialog when it closes, so the
	 * next click builds a fresh one.
	 */
	private LobbyLoginDialog		mLoginDialog;
	/**
	 * Package-visible so the login dialog can store the typed name before calling Login;
	 * LoginResponse later copies it into mPlayerNameField.
	 */
	String							mPlayerName;
	private Panel					mMainPanel;
	private TextField				mPlayerNameField;
	private Button					mLoginButton;
	private List					mPlayerList;
	private List					mGameList;
	private TextArea				mDescriptionArea;
	private Button					mJoinButton, mCreateButton;
	private TextArea				mChatHistory;
	private TextField				mChatEntry;
	/**
	 * Besides showing progress, its current message text gates the Join and New Game buttons.
	 */
	private MessageStatusBar		mStatusBar1;

	/**
	 * Only one of the two panels is built, chosen by the constructor's single flag, so the other
	 * panel's fields stay null.
	 */
	private Panel					mSinglePlayerPanel;
	private MessageStatusBar		mStatusBar2;
	private Button					mPlayRoninButton;

	public static final Color		BG_COLOR = new Color(2, 30, 165);
	public static final Color		FG_COLOR = Color.white;

	private static final int		WIDTH = 560, HEIGHT = 460;
	
	public abstract void Login( String playername, String password, String description );
	public abstract void CreateGame( String description );
	public abstract void SendChat( String message );
	public abstract void JoinGame( String description );
	public abstract void ShutDown();

	/**
	 * With single true, message becomes the label of the one-button panel; otherwise the full
	 * lobby panel is built.
	 */
	public Lobby(String name, boolean single, String message)
	{
		super(name);

		resize(WIDTH, HEIGHT);
		mPlayerRecordList = new LinkedList();
		mGameRecordList = new LinkedList();

		// Only the first lobby installs a resource manager, read from the "ronin.res" system
		// property or a built-in default, and starts it on its own thread; its status output then
		// goes to whichever status bar the chosen panel owns.
		if (ResourceManager.GetRM() == null)
		{
			ResourceManager.PushRM(new GenericResourceManager(System.getProperty("ronin.res", "file:///C:/Ronin/Res/"), true, this));
			new Thread(ResourceManager.GetRM()).start();
		}

		setBackground(BG_COLOR);
		setForeground(FG_COLOR);
		// A 1x1 grid makes the single panel added below fill the whole frame.
		setLayout(new GridLayout(1, 1));

		if (single)
		{
			BuildSinglePlayerPanel(message);
			add(mSinglePlayerPanel);
			ResourceManager.GetRM().SetStatusHandler(mStatusBar2);
		}
		else
		{
			BuildMainPanel();
			add(mMainPanel);
			ResourceManager.GetRM().SetStatusHandler(mStatusBar1);
		}

		show();
		layout();
		toFront();
		requestFocus();
	}

	/**
	 * The six-column grid puts login in rows 0-1 and headings in row 2. The player list,
	 * description and game list go in rows 3-4, with the Join and New Game buttons under the game
	 * list in row 4. Chat history is in row 5, chat entry in row 6 and the status bar in row 7.
	 */
	private void BuildMainPanel()
	{
		mMainPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");
		GridBagLayout gb = new GridBagLayout();
		// One constraints object is reused, so each component below resets fill, anchor and all
		// four insets before Set, and no value carries over from the previous component.
		SmartGridBagConstraints sgbc = new SmartGridBagConstraints();

		mMainPanel.setLayout(gb);

		// login
		FancyLabel fLabel = new FancyLabel("You are logged in as:");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.WEST;
		sgbc.insets.left = 10;
		sgbc.insets.right = 00;
		sgbc.insets.top = 10;
		sgbc.insets.bottom = 00;
		sgbc.Set(0, 0, 3, 1);
		gb.setConstraints(fLabel, sgbc);
		mMainPanel.add(fLabel);

		mPlayerNameField = new TextField("not logged in");
		mPlayerNameField.setEditable(false);
		sgbc.fill = GridBagConstraints.HORIZONTAL;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 10;
		sgbc.insets.right = 5;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 5;
		sgbc.Set(0, 1, 3, 1);
		gb.setConstraints(mPlayerNameField, sgbc);
		mMainPanel.add(mPlayerNameField);

		mLoginButton = new Button("Login");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.WEST;
		sgbc.insets.left = 5;
		sgbc.insets.right = 00;
		sgbc.insets.top = 00;
		sgbc.insets.bottom = 5;
		sgbc.Set(3, 1, 1, 1);
		gb.setConstraints(mLoginButton, sgbc);
		mMainPanel.add(mLoginButton);

		// headings for player and game lists
		FancyLabel pLabel = new FancyLabel("Players:");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.WEST;
		sgbc.insets.left = 15;
		sgbc.insets.right = 10;
		sgbc.insets.top = 20;
		sgbc.insets.bottom = 00;
		sgbc.Set(0, 2, 2, 1);
		gb.setConstraints(pLabel, sgbc);
		mMainPanel.add(pLabel);

		FancyLabel gLabel = new FancyLabel("Games:");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.WEST;
		sgbc.insets.left = 10;
		sgbc.insets.right = 10;
		sgbc.insets.top = 20;
		sgbc.insets.bottom = 00;
		sgbc.Set(4, 2, 2, 1);
		gb.setConstraints(gLabel, sgbc);
		mMainPanel.add(gLabel);

		// buttons for join and new game

		mJoinButton = new Button("Join Game");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 7;
		sgbc.insets.right = 2;
		sgbc.insets.top = 5;
		sgbc.insets.bottom = 0;
		sgbc.Set(4, 4, 1, 1);
		gb.setConstraints(mJoinButton, sgbc);
		mMainPanel.add(mJoinButton);

		mCreateButton = new Button("New Game");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 2;
		sgbc.insets.right = 12;
		sgbc.insets.top = 5;
		sgbc.insets.bottom = 0;
		sgbc.Set(5, 4, 1, 1);
		gb.setConstraints(mCreateButton, sgbc);
		mMainPanel.add(mCreateButton);

		// heading for chat

		FancyLabel cLabel = new FancyLabel("Chat:");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 5;
		sgbc.insets.right = 0;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.Set(0, 6, 1, 1);
		gb.setConstraints(cLabel, sgbc);
		mMainPanel.add(cLabel);

		mChatEntry = new TextField(40);
		mChatEntry.setBackground(BG_COLOR);
		sgbc.fill = GridBagConstraints.HORIZONTAL;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 0;
		sgbc.insets.right = 10;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.Set(1, 6, 5, 1);
		gb.setConstraints(mChatEntry, sgbc);
		mMainPanel.add(mChatEntry);

		// status bar

		mStatusBar1 = new MessageStatusBar(200, 25);
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 0;
		sgbc.insets.right = 0;
		sgbc.insets.top = 20;
		sgbc.insets.bottom = 10;
		sgbc.Set(0, 7, 6, 1);
		gb.setConstraints(mStatusBar1, sgbc);
		mMainPanel.add(mStatusBar1);

		// lists of players and games, description field, and chat history

		mPlayerList = new List(8, false);
		mPlayerList.setBackground(BG_COLOR);
		mPlayerList.setForeground(FG_COLOR);
		sgbc.fill = GridBagConstraints.BOTH;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.insets.left = 10;
		sgbc.insets.right = 5;
		sgbc.Set(0, 3, 3, 2);
		gb.setConstraints(mPlayerList, sgbc);
		mMainPanel.add(mPlayerList);

		mGameList = new List(8, false);
		mGameList.setBackground(BG_COLOR);
		mGameList.setForeground(FG_COLOR);
		sgbc.fill = GridBagConstraints.BOTH;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.insets.left = 5;
		sgbc.insets.right = 10;
		sgbc.Set(4, 3, 2, 1);
		gb.setConstraints(mGameList, sgbc);
		mMainPanel.add(mGameList);

		mDescriptionArea = new TextArea(5, 20);
		mDescriptionArea.setEditable(false);
		sgbc.fill = GridBagConstraints.BOTH;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.insets.left = 5;
		sgbc.insets.right = 5;
		sgbc.Set(3, 3, 1, 2);
		gb.setConstraints(mDescriptionArea, sgbc);
		mMainPanel.add(mDescriptionArea);

		mChatHistory = new TextArea(5, 50);
		mChatHistory.setEditable(false);
		sgbc.fill = GridBagConstraints.BOTH;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.top = 10;
		sgbc.insets.bottom = 10;
		sgbc.insets.left = 10;
		sgbc.insets.right = 10;
		sgbc.Set(0, 5, 6, 1);
		gb.setConstraints(mChatHistory, sgbc);
		mMainPanel.add(mChatHistory);

		// filler labels

		fLabel = new FancyLabel("      ");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 5;
		sgbc.insets.right = 5;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.Set(1, 7, 1, 1);
		gb.setConstraints(fLabel, sgbc);
		mMainPanel.add(fLabel);

		fLabel = new FancyLabel("      ");
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 5;
		sgbc.insets.right = 5;
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 0;
		sgbc.Set(2, 7, 1, 1);
		gb.setConstraints(fLabel, sgbc);
		mMainPanel.add(fLabel);
	}

	/**
	 * A single column of label, button and status bar. Fill and anchor are set once, and the
	 * 80-pixel side insets carry over to the button until they are zeroed for the status bar.
	 */
	private void BuildSinglePlayerPanel(String message)
	{
		mSinglePlayerPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");
		GridBagLayout gb = new GridBagLayout();
		SmartGridBagConstraints sgbc = new SmartGridBagConstraints();

		mSinglePlayerPanel.setLayout(gb);

		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.CENTER;
		sgbc.insets.left = 80;
		sgbc.insets.right = 80;

		FancyLabel fLabel = new FancyLabel(message);
		sgbc.insets.top = 120;
		sgbc.insets.bottom = 0;
		sgbc.Set(0, 0);
		gb.setConstraints(fLabel, sgbc);
		mSinglePlayerPanel.add(fLabel);

		mPlayRoninButton = new Button("Play Ronin (Single Player)");
		sgbc.insets.top = 10;
		sgbc.insets.bottom = 100;
		sgbc.Set(0, 1);
		gb.setConstraints(mPlayRoninButton, sgbc);
		mSinglePlayerPanel.add(mPlayRoninButton);

		mStatusBar2 = new MessageStatusBar(200, 25);
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 10;
		sgbc.insets.left = 0;
		sgbc.insets.right = 0;
		sgbc.Set(0, 2);
		gb.setConstraints(mStatusBar2, sgbc);
		mSinglePlayerPanel.add(mStatusBar2);
	}

	/**
	 * The name shown is whatever the login dialog stored in mPlayerName just before calling Login.
	 */
	public void LoginResponse(int id)
	{
		miPlayerID = id;
		mPlayerNameField.setText(mPlayerName);
	}

	// this is response from typing in the text entry dialog after "New game" button
	// should call CreateGame and then JoinGame

	public void HandleString(String name)
	{
		// Callback from the TextEntryDialog opened by New Game; a null or empty name does nothing,
		// otherwise the game is created and then joined under that same name.
		if (name != null && name.length() > 0)
		{
			CreateGame(name);
			JoinGame(name);
		}
	}

	// callback function from widgets
	// return true if event was acted upon

	public boolean action(Event evt, Object arg)
	{
		// The single-player button joins with a null name; it works whatever the login or resource
		// state.
		if (evt.target == mPlayRoninButton)
		{
			JoinGame(null);
			return true;
		}
		if (evt.target == mJoinButton)
		{
			if (miPlayerID == 0)
				ShowMessage("You must log in first!");
			else if (!mStatusBar1.GetStatusMessage().equals("all resources loaded"))
				ShowMessage("Please wait until all resources are loaded.");
			else
			{
				// Returns null when nothing is selected, which is reported to the user below.
				String gameName = mGameList.getSelectedItem();

				if (gameName != null)
				{
					this.JoinGame(gameName);
				}
				else
					ShowMessage("You must select a game to join!");
			}
			return true;
		}
		else if (evt.target == mCreateButton)
		{
			if (miPlayerID == 0)
			{
				ShowMessage("You must log in first!");
			}
			else if (!mStatusBar1.GetStatusMessage().equals("all resources loaded"))
				ShowMessage("Please wait until all resources are loaded.");
			else
			{
				new TextEntryDialog(this, "Create Game", "Enter a name for your game:", this);
			}
			return true;
		}
		else if (evt.target == mChatEntry)
		{
			if (miPlayerID == 0)
			{
				ShowMessage("You must log in first!");
				// The typed text is discarded so it is not sent later after logging in.
				mChatEntry.setText("");
			}
			else
			{
				String chatMessage = mChatEntry.getText();

				// An empty entry is not sent, and the field is left as it is.
				if (chatMessage != null && chatMessage.length() > 0)
				{
					this.SendChat(chatMessage);
					mChatEntry.setText("");
				}
			}
			return true;
		}
		else if (evt.target == mPlayerList)
		{
			// arg is the selected item's text, used as the record name; a missing record or a null
			// description leaves the description area unchanged.
			LobbyRecord r = FindRecord(mPlayerRecordList, (String)arg);
			if (r != null && r.mDescription != null)
				mDescriptionArea.setText(r.mDescription);
			return true;
		}
		else if (evt.target == mGameList)
		{
			LobbyRecord r = FindRecord(mGameRecordList, (String)arg);
			if (r != null && r.mDescription != null)
				mDescriptionArea.setText(r.mDescription);
			return true;
		}
		else if (evt.target == mLoginButton)
		{
			// An existing dialog is shown again instead of building a second one; this branch then
			// falls through to return false.
			if (mLoginDialog == null)
				mLoginDialog = new LobbyLoginDialog(this);
			else
				mLoginDialog.show();
		}
		return false;
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			// Order on close: release the window, let the subclass shut down, then stop the
			// resource manager if one exists; the event still goes on to Frame's handler.
			dispose();
			this.ShutDown();
			if (ResourceManager.GetRM() != null)
			{
				ResourceManager.GetRM().ShutDown();
			}
		}

		return super.handleEvent(evt);
	}

	public void ShowMessage(String msg)
	{
		// Null messages are ignored.
		if (msg != null)
			new OkDialog(this, msg, true, null);
	}

	public void AddGame( String name, String description )
	{
		// A new name adds both a record and a list item. A known name only gets a new description,
		// and the description area is refreshed only if it still shows the old text. For example,
		// if the area shows "2 players" and the game's description becomes "3 players", the area
		// updates; if it shows another item's text, it stays.
		LobbyRecord r = this.FindRecord(mGameRecordList, name);
		if (r == null)
		{
			mGameRecordList.Add(new LobbyRecord(name, description));
			mGameList.addItem(name);
		}
		else
		{
			String oldDescription = r.mDescription;
			r.mDescription = description;
			if (mDescriptionArea.getText().equals(oldDescription))
				mDescriptionArea.setText(r.mDescription);
		}
	}

	public void RemoveGame(String name)
	{
		// A name not present leaves both the record list and the visible list unchanged.
		this.RemoveRecord(mGameRecordList, name);
		RemoveListItem(mGameList, name);
	}

	public void AddPlayer(String name, String description)
	{
		// Unlike AddGame, a player already listed keeps its old description.
		if (FindRecord(mPlayerRecordList, name) == null)
		{
			mPlayerRecordList.Add(new LobbyRecord(name, description));
			mPlayerList.addItem(name);
		}
	}

	public void RemovePlayer(String name)
	{
		this.RemoveRecord(mPlayerRecordList, name);
		this.RemoveListItem(mPlayerList, name);
	}

	public void AppendChatHistory(String s)
	{
		mChatHistory.appendText(s);
	}

	/**
	 * Only the first record with a matching name is deleted; bDone stops the scan right after it.
	 */
	private void RemoveRecord(LinkedList list, String name)
	{
		boolean bDone = false;
		DeletionLinkedListEnumeration enumeration = list.GetDeletionEnumeration();

		while (!bDone && enumeration.hasMoreElements())
		{
			LobbyRecord r = (LobbyRecord)enumeration.nextElement();
			if (r.mName.equals(name))
			{
				enumeration.DeleteCurrentElement();
				bDone = true;
			}
		}
	}

	/**
	 * Linear scan that returns the first record whose name equals name, or null when the list is
	 * empty or has no match.
	 */
	private LobbyRecord FindRecord(LinkedList list, String name)
	{
		Enumeration enumeration = list.GetEnumeration();
		LobbyRecord record;
		do
		{
			if (!enumeration.hasMoreElements())
			{
				return null;
			}
			record = (LobbyRecord)enumeration.nextElement();
		}
		while (!record.mName.equals(name));
		return record;
	}

	/**
	 * name must not be null, since equals is called on it. Only the first matching item is
	 * deleted, and returning at once avoids reading indexes that shifted after the delete.
	 */
	private static void RemoveListItem( List list, String name )
	{
		int i, count = list.countItems();

		for (i=0; i<count; i++)
		{
			if ( name.equals( list.getItem(i) ) )
			{
				list.delItem(i);
				return;
			}
		}
	}

	/**
	 * Called by the login dialog when it closes, so the next Login click creates a new dialog.
	 */
	void DiscardLoginDialog()
	{
		mLoginDialog = null;
	}

	/**
	 * The login dialog calls this before each attempt, so the lobby shows as logged out until
	 * LoginResponse arrives.
	 */
	void ResetLogin()
	{
		this.miPlayerID = 0;
		this.mPlayerNameField.setText("not logged in");
	}
}
