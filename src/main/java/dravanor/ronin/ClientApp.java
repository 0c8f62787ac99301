/*
 * Standalone window that hosts a Client. Init makes sure a resource manager exists, sizes and
 * shows the frame, and measures the area inside its borders; the constructor then builds an
 * offline or networked Client of that size. Closing the window shuts the client down, and IsApp,
 * set only by main, lets Client.ShutDown exit the JVM.
 */
package dravanor.ronin;

import dravanor.util.GenericResourceManager;
import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;

public class ClientApp 
extends Frame
{
	private Client mClient;
	private	int miWidth;
	private	int miHeight;

	private	static final int MAX_WIDTH = 800;
	private	static final int MAX_HEIGHT = 600;
	private	static boolean smbIsApp;

	public static void main(String args[])
	{
		smbIsApp = true;
		new ClientApp();
	}

	public ClientApp()
	{
		super("Ronin");
		Init();
		mClient = new Client(miWidth, miHeight, this);
	}

	public ClientApp(String strHost, int iPort, String strName, String strPass,
	int iBaseID, String	strGame)
	{
		super("Ronin");
		Init();
		mClient = new Client(miWidth, miHeight, this, strHost, iPort,
			strName, strPass, iBaseID, strGame);
	}

	private	void Init()
	{
		// A manager pushed earlier, such as the applet's, is reused and only given this frame;
		// otherwise one is built from the ronin.res property and its loader thread started.
		if (ResourceManager.GetRM() == null)
		{
			GenericResourceManager	rm = new GenericResourceManager(
				System.getProperty("ronin.res", "file:///C:/Ronin/Res/"), true, this);
			ResourceManager.PushRM(rm);

			(new Thread(rm)).start();
		}
		else
			ResourceManager.GetRM().SetFrame(this);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// The frame is capped at 800 by 600: a 1024 by 768 screen gives 800 by 600, and a 640 by
		// 480 screen gives 640 by 480.
		int	iWidth = Math.min(dim.width, MAX_WIDTH);
		int	iHeight = Math.min(dim.height, MAX_HEIGHT);
		reshape(0, 0, iWidth, iHeight);
		setLayout(new GridLayout(1, 1));
		show();
		layout();
		toFront();
		requestFocus();
		Insets insets = insets();
		// The client gets the area inside the borders.
		miWidth = iWidth - insets.left - insets.right;
		miHeight = iHeight - insets.top - insets.bottom;
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY && mClient != null)
			mClient.ShutDown();
		return super.handleEvent(evt);
	}

 	public	static	boolean IsApp()
	{
		return smbIsApp;
	}

}
