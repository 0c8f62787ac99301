/*
 * A separate login window collects a name, a password and an optional description for a Lobby. On
 * the Login button it requires a non-empty name and password. It then clears the lobby's login
 * state, stores the name in the lobby's mPlayerName, calls Login, closes itself and asks the lobby
 * to drop its reference. Closing the window also disposes it and clears that reference, so the
 * lobby builds a fresh dialog on the next click.
 */
package dravanor.util;

import dravanor.graphics.FancyLabel;
import dravanor.graphics.FancyPanel;
import dravanor.graphics.SmartGridBagConstraints;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;

public class LobbyLoginDialog extends Frame
{
	private Lobby				mLobby;
	private TextField			mPlayerName;
	private TextField			mPassword;
	private TextArea			mPlayerDescription;
	private Button				mLoginButton;

	private static final int	WIDTH = 260, HEIGHT = 300;

	public LobbyLoginDialog( Lobby l )
	{
		super("Login");

		mLobby = l;

		setBackground(Lobby.BG_COLOR);
		setForeground(Lobby.FG_COLOR);
		setLayout(new GridLayout(1, 1));

		Container panel = new FancyPanel("Ui/Wallpaper/blue.jpg");
		GridBagLayout gb = new GridBagLayout();
		SmartGridBagConstraints sgbc = new SmartGridBagConstraints();

		panel.setLayout(gb);

		// Fill, anchor and the side insets are shared by every row; only the top and bottom insets
		// change between components.
		sgbc.fill = GridBagConstraints.NONE;
		sgbc.anchor = GridBagConstraints.WEST;
		sgbc.insets.left = 10;
		sgbc.insets.right = 10;

		FancyLabel fLabel = new FancyLabel("Enter your login name:");
		sgbc.insets.top = 10;
		sgbc.insets.bottom = 0;
		sgbc.Set(0, 0);
		gb.setConstraints(fLabel, sgbc);
		panel.add(fLabel);

		mPlayerName = new TextField(25);
		mPlayerName.setBackground(Lobby.BG_COLOR);
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 5;
		sgbc.Set(0, 1);
		gb.setConstraints(mPlayerName, sgbc);
		panel.add(mPlayerName);

		fLabel = new FancyLabel("Enter your password:");
		sgbc.insets.top = 5;
		sgbc.insets.bottom = 0;
		sgbc.Set(0, 2);
		gb.setConstraints(fLabel, sgbc);
		panel.add(fLabel);

		mPassword = new TextField(25);
		mPassword.setEchoCharacter('*');
		mPassword.setBackground(Lobby.BG_COLOR);
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 5;
		sgbc.Set(0, 3);
		gb.setConstraints(mPassword, sgbc);
		panel.add(mPassword);

		fLabel = new FancyLabel("Enter optional info: (if new account)");
		sgbc.insets.top = 5;
		sgbc.insets.bottom = 0;
		sgbc.Set(0, 4);
		gb.setConstraints(fLabel, sgbc);
		panel.add(fLabel);

		mPlayerDescription = new TextArea(4, 30);
		mPlayerDescription.setBackground(Lobby.BG_COLOR);
		sgbc.insets.top = 0;
		sgbc.insets.bottom = 5;
		sgbc.Set(0, 5);
		gb.setConstraints(mPlayerDescription, sgbc);
		panel.add(mPlayerDescription);

		mLoginButton = new Button("Login");
		sgbc.insets.top = 10;
		sgbc.insets.bottom = 10;
		sgbc.Set(0, 6);
		// The anchor is changed after Set but before setConstraints, so the button is still
		// centred.
		sgbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(mLoginButton, sgbc);
		panel.add(mLoginButton);

		add(panel);

		// Centres on the first Frame found from the lobby upward, clamped so it never starts left
		// of or above the screen origin.
		Frame f = FindParentFrame(l);
		// A Lobby is itself a Frame, so the search returns it at once unless l is null.
		if (f == null)
			resize(WIDTH, HEIGHT);
		else
		{
			Dimension d = f.size();
			Point p = f.location();
			// For a 560x460 lobby at (100, 50), x = 100 + (300 >> 1) = 250 and y = 50 + (160 >> 1)
			// = 130.
			int x = p.x + ((d.width - WIDTH) >> 1), y = p.y + ((d.height - HEIGHT) >> 1);

			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			reshape(x, y, WIDTH, HEIGHT);
		}

		show();
		layout();
		toFront();
		requestFocus();
	}

	// callback function from widgets
	// return true if event was acted upon

	public boolean action(Event evt, Object arg)
	{
		if (evt.target == mLoginButton)
		{
			String playerName = mPlayerName.getText();
			String password = mPassword.getText();
			// The description may be empty; it is passed to Login as typed.
			String playerDescription = mPlayerDescription.getText();

			if (playerName != null && playerName.length() > 0
				&& password != null && password.length() > 0)
			{
				// Clearing first keeps the lobby's player id at zero until the login response sets
				// it.
				mLobby.ResetLogin();
				// tell lobby object to store name for login response
				mLobby.mPlayerName = playerName;
				mLobby.Login( playerName, password, playerDescription );
				dispose();	// get rid of ourselves
				// Dropping the lobby's reference after dispose makes the lobby build a new dialog
				// on the next Login click.
				mLobby.DiscardLoginDialog();
			}
			else
				mLobby.ShowMessage("You must provide a login name and password!");
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			dispose();
			mLobby.DiscardLoginDialog();
		}

		return super.handleEvent(evt);
	}

	/**
	 * Walks up the parent chain and returns the first Frame, which may be c itself, or null when
	 * none is found.
	 */
	private Frame FindParentFrame( Component c )
	{
		while (c != null)
		{
			if (c instanceof Frame)
				return (Frame)c;
			c = c.getParent();
		}
		return null;
	}
}
