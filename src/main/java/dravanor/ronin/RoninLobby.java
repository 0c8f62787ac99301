/*
 * A Ronin lobby: when a socket is supplied it creates a RoninSPClient and requests lobby info at
 * once. Login, game creation and chat are forwarded to that client, and any IOException is passed
 * to ExceptionManager. Joining a game opens a ClientApp, either with no connection arguments or
 * with the stored server and login details. main connects to localhost on port 112 and registers
 * the resource sets.
 */
package dravanor.ronin;

import dravanor.io.MessageSocket;
import dravanor.util.ExceptionManager;
import dravanor.util.Lobby;
import dravanor.util.ResourceManager;

import java.awt.Window;
import java.io.IOException;

public class RoninLobby extends Lobby
{
	private String mHostname, mPlayerName, mPassword;
	private RoninSPClient mRoninSPClient;
	private boolean mbNoNet;
	private int miPort;


	public RoninLobby(MessageSocket socket, String hostname, int port)
	{
		// A null socket is passed to the base Lobby as a flag, together with the message for that
		// case.
		super("Ronin Lobby", (socket == null), "The Ronin server was not found.");

		mHostname = hostname;
		miPort = port;
		mbNoNet = (socket == null);

		if (!mbNoNet)
		{
			mRoninSPClient = new RoninSPClient(socket, this);

			try
			{
				mRoninSPClient.RequestLobbyInfo();
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}

	}


	public void Login(String name, String password, String proxy)
	{
		// The name and password are kept so that JoinGame can pass them to a networked ClientApp.
		mPlayerName = name;
		mPassword = password;

		try
		{
			mRoninSPClient.Login(name, password, proxy);
		}
		catch (IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}


	public void CreateGame(String name)
	{
		try
		{
			mRoninSPClient.CreateGame(name);
		}
		catch (IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}


	public void SendChat(String chat)
	{
		try
		{
			mRoninSPClient.Speak(chat);
		}
		catch (IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}


	public void JoinGame(String hostname)
	{
		Window w;

		if (hostname == null)
		{
			w = new ClientApp();
		}
		else
		{
			w = new ClientApp(mHostname, miPort, mPlayerName, mPassword, miPlayerID, hostname);
		}

		w.toFront();
	}


	public void ShutDown()
	{
		if (mRoninSPClient != null)
		{
			mRoninSPClient.ShutDown();
			// Clearing the field makes a second ShutDown skip the client and go straight to
			// Client.ShutDownSystem.
			mRoninSPClient = null;
		}

		Client.ShutDownSystem();
	}


	public static void main(String[] args)
	{
		MessageSocket socket;
		try
		{
			socket = new MessageSocket("localhost", 112);
		}
		catch (IOException e)
		{
			// A failed connection leaves the socket null, which the constructor treats as no
			// network.
			socket = null;
		}

		RoninLobby lobby = new RoninLobby(socket, "localhost", 112);

		ResourceManager.GetRM().AddResources(new IntroResourceSet());
		ResourceManager.GetRM().AddResources(new UIResourceSet());
		ResourceManager.GetRM().AddResources(new MapResourceSet());
		ResourceManager.GetRM().AddResources(new CardResourceSet());
		ResourceManager.GetRM().AddResources(new BattleResourceSet());
	}

}
