/*
 * The applet entry point connects to the lobby server on port 112, using the hostname parameter or
 * else the host the page came from. It then installs an applet resource manager running on its own
 * thread, opens a RoninLobby and registers the resource sets.
 */
package dravanor.ronin;

import dravanor.io.MessageSocket;
import dravanor.util.AppletResourceManager;
import dravanor.util.ResourceManager;

import java.applet.Applet;
import java.io.IOException;

public class RoninLobbyApplet extends Applet
{

	private static final int PORT = 112;

	public void init()
	{
		String hostname = getParameter("hostname");

		ResourceManager.GetPrintStream().println("Build: " + Client.BUILD_NUMBER + " (" + Client.VERSION_NAME + ")");

		MessageSocket socket = null;

		try
		{
			if (hostname == null)
			{
				hostname = getDocumentBase().getHost();
			}

			ResourceManager.GetPrintStream().println("RoninLobby hostname: " + hostname);

			socket = new MessageSocket(hostname, PORT);
		}
		catch (IOException e)
		{
			socket = null;
		}

		// The manager is pushed and started before the resource sets below are added through
		// GetRM.
		ResourceManager.PushRM(new AppletResourceManager(this, getDocumentBase()));
		(new Thread(ResourceManager.GetRM())).start();

		RoninLobby lobby = new RoninLobby(socket, hostname, PORT);

		ResourceManager.GetRM().AddResources(new IntroResourceSet());
		ResourceManager.GetRM().AddResources(new UIResourceSet());
		ResourceManager.GetRM().AddResources(new MapResourceSet());
		ResourceManager.GetRM().AddResources(new CardResourceSet());
		ResourceManager.GetRM().AddResources(new BattleResourceSet());
	}

}
