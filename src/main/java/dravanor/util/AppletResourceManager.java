package dravanor.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resource manager of an applet: names are resolved against the applet's document base, images and
 * sounds come from the applet, and URLs are shown by its context.
 */
public class AppletResourceManager extends ResourceManager
{
    private Applet mApplet;
    private URL    mBase;


    public AppletResourceManager(Applet crApplet, URL crBase)
    {
        super(FindFrame(crApplet));
        mApplet = crApplet;
        mBase = crBase;
    }


    /**
     * The frame that holds the applet, if it is in one; the remapper makes its images on it.
     */
    private static Frame FindFrame(Component crComponent)
    {
        while ((crComponent != null) && !(crComponent instanceof Frame))
        {
            crComponent = crComponent.getParent();
        }
        return (Frame)crComponent;
    }


    /**
     * A new tracker on every call, so that the slots of one caller never mix with another's.
     */
    public MediaTracker GetMediaTracker()
    {
        return new MediaTracker(mApplet);
    }


    public URL GetResourceBase()
    {
        return mBase;
    }


    public void ShowURL(URL crURL)
    {
        mApplet.getAppletContext().showDocument(crURL);
    }


    protected Image CreateImage(String strName) throws MalformedURLException
    {
        return mApplet.getImage(new URL(mBase, strName));
    }


    protected AudioClip CreateSound(String strName) throws MalformedURLException
    {
        return mApplet.getAudioClip(new URL(mBase, strName));
    }
}
