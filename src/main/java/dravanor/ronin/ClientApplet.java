/*
 * Applet entry that pushes an applet resource manager, starts its loader thread and opens an
 * offline ClientApp frame, which reuses that manager. It then stops the applet named
 * "RoninFrontEnd" if the page has one.
 */
package dravanor.ronin;

import dravanor.util.AppletResourceManager;
import dravanor.util.ResourceManager;

import java.applet.Applet;

public class ClientApplet
extends Applet
{

	private	Client mClient;

	public void init()
	{

		AppletResourceManager	rm = new AppletResourceManager(this, 
			getDocumentBase());
		ResourceManager.PushRM(rm);
		(new Thread(rm)).start();

		new ClientApp().toFront();
		Applet applet = getAppletContext().getApplet("RoninFrontEnd");
		if (applet != null)
			applet.stop();
	}
}
