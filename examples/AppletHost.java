/*
 * Runs one applet outside a browser by acting as both its stub and its context. main builds the
 * base URL from the ronin.res property or a local folder, and creates the class named by the first
 * argument through its no-argument constructor. It then hands the applet this host as its stub,
 * shows it in a frame, and calls init and start. Document and code base queries both return that
 * one URL, and parameters are always null. The context loads images and sounds from URLs, lists
 * only this applet, and does nothing for documents, status or streams.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Does a browser's part for one applet, e.g. java -cp target/classes examples/AppletHost.java
 * dravanor.ronin.RoninLobbyApplet. The document base is the folder that the property ronin.res
 * names (default: the placeholder art in src/main/resources/res/).
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
{
    private URL mBase;
    private Applet mApplet;

    public static void main(String[] args) throws Exception
    {
        AppletHost host = new AppletHost();
        // Set before setStub, so getDocumentBase and getCodeBase already have a value when the
        // applet first asks.
        host.mBase = new URL(System.getProperty("ronin.res",
            new File("src/main/resources/res/").toURI().toString()));
        host.mApplet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
        // The stub has to be in place before init, because an applet commonly looks up its base or
        // images while it initialises.
        host.mApplet.setStub(host);

        Frame frame = new Frame(args[0]);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Ends the process without calling the applet's stop or destroy.
                System.exit(0);
            }
        });
        frame.add(host.mApplet);
        frame.setSize(300, 100);
        frame.setVisible(true);
        // init and start run on the main thread after the frame is visible.
        host.mApplet.init();
        host.mApplet.start();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return mBase; }
    public URL getCodeBase() { return mBase; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    /**
     * A one-element enumeration holding the hosted applet, while getApplet finds nothing by any
     * name.
     */
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(mApplet)); }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
