/*
 * Loads, caches and hands out images and sounds, leaving subclasses to create the images, sounds,
 * MediaTracker and URLs. Cached images live in mLoadedImageHash as ResourceRecords keyed by
 * lowercased name, context and flags. Images asked for but not yet loaded sit in
 * mRequestedImageList, and those being fetched sit in the mLoadingImages slots; the non-waiting
 * lookup checks these in turn. Remapped and flipped variants are built with ImageRemapper from a
 * plain or already-remapped copy and cached under their own key. A static stack tracks the current
 * manager, and a static print stream takes the log output.
 */
package dravanor.util;

import dravanor.graphics.ImageRemapper;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;

public abstract class ResourceManager extends ImageLoader
{
    protected Frame mFrame;

    /**
     * The top entry is the current manager returned by GetRM.
     */
    public static Stack mRMStack = new Stack();

    private static final boolean USE_CONSOLE        = false;

    /**
     * Every waited-for image is tracked under this one MediaTracker ID.
     */
    private static final int     ONE_IMAGE_ID     =   10;

    private static final int     SLEEPINESS       =   100/*ms*/;

    private static final boolean CASE_SENSITIVE   = false;
    private static final boolean PLAY_SOUNDS      = true;

    private static PrintStream smPrintStream;


    public abstract MediaTracker GetMediaTracker();
    public abstract URL GetResourceBase();
    public abstract void ShowURL(URL codebaseURL);
    protected abstract Image CreateImage(String name) throws MalformedURLException;
    protected abstract AudioClip CreateSound(String name)  throws MalformedURLException;


    public ResourceManager(Frame crFrame)
    {
        super(false);

        mFrame = crFrame;

        GetPrintStream().println(
            new StringBuffer("JDK11 compatibility: ").append(BrowserSnoop.IsJDK11Compatible()).toString());
        GetPrintStream().println(
            new StringBuffer("Browser detected: ").append(BrowserSnoop.GetBrowserName()).toString());
    }


    public Frame GetFrame()
    {
        return mFrame;
    }


    public void SetFrame(Frame crFrame)
    {
        mFrame = crFrame;
    }


    /**
     * The key is rebuilt from the arguments, so a hit needs a record stored with the same name,
     * type, context and flags as ResourceRecord compares them; callers pass names already
     * lowercased.
     */
    private synchronized Image FindLoadedImage(String name, Object crContext, int iFlags)
    {
        ResourceRecord crKey = new ResourceRecord(name, ResourceRecord.IMAGE, crContext, iFlags);
        ResourceRecord crResRecord = (ResourceRecord) mLoadedImageHash.get(crKey);

        if (crResRecord == null)
        {
            return null;
        }

        return (Image)crResRecord.mResource;
    }


    public Image GetImage(String name) throws MalformedURLException
    {
        return GetImage(name, null);
    }


    public Image GetImage(String name, Object crContext) throws MalformedURLException
    {
        String lowerCaseName = name.toLowerCase();
        Image crFoundImage = FindLoadedImage(lowerCaseName, crContext, 0x00);
        // Only a context-free miss falls back to a non-waiting load; a miss with a context returns
        // null.
        if ((crFoundImage == null) && (crContext == null))
        {
            return GetImage(lowerCaseName, false);
        }
        return crFoundImage;
    }


    public Image GetRemappedImage(String name, IntegerMapping crRemap) throws MalformedURLException
    {
        return GetRemappedImage(name, crRemap, 0);
    }


    public synchronized Image GetRemappedImage(String name, IntegerMapping crRemap, int iFlags)
    throws MalformedURLException
    {
        // With neither a mapping nor flags the plain image is loaded and waited for, and nothing
        // extra is cached.
        if (crRemap == null)
        {
            if (iFlags == 0)
            {
                return GetImage(name, true);
            }
        }

        String lowerCaseName = name.toLowerCase();
        Image crFoundImage = FindLoadedImage(lowerCaseName, crRemap, iFlags);
        if (crFoundImage == null)
        {
            // A copy already remapped with crRemap but no flags only needs the flags applied, so
            // it is passed with a null mapping; after a call with mapping R and flags 0, a call
            // with R and flags 1 reuses that image. With crRemap null this finds the plain cached
            // image.
            Image crNoRemapImage = FindLoadedImage(lowerCaseName, crRemap, 0);
            if (crNoRemapImage != null)
            {
                crFoundImage = ImageRemapper.Remap(crNoRemapImage, null, mFrame, iFlags);
            }
            else
            {
                // Otherwise the original image is loaded and waited for, and the mapping and flags
                // are applied in one pass.
                crFoundImage = GetImage(lowerCaseName, true);
                crFoundImage = ImageRemapper.Remap(crFoundImage, crRemap, mFrame, iFlags);
            }
            AddTaggedImage(lowerCaseName, crFoundImage, crRemap, iFlags);
        }
        return crFoundImage;
    }


    public synchronized Image GetRemappedSubImage(
    String name, int iStartX, int iStartY, int iWidth, int iHeight, IntegerMapping crRemap, int iFlags)
    throws MalformedURLException
    {
        if (crRemap == null)
        {
            if (iFlags == 0)
            {
                GetPrintStream().println(
                    "ResourceManager.GetRemappedSubImage: error - no flip or remap not supported");
                return GetImage(name, true);
            }
        }

        String lowerCaseName = name.toLowerCase();
        // The sub-image is cached under the name with its rectangle, so each rectangle of an image
        // is built and kept apart, and apart from the whole remapped image.
        String subImageName = lowerCaseName + "@" + iStartX + "," + iStartY + "," + iWidth + "," + iHeight;
        // For example, name "hero.gif" with rectangle 0,0,32,32 is looked up as
        // "hero.gif@0,0,32,32".
        Image crFoundImage = FindLoadedImage(subImageName, crRemap, iFlags);
        if (crFoundImage == null)
        {
            // The source is looked up under the bare name, so a cached remapped whole image can
            // supply the rectangle with only the flags applied.
            Image crNoRemapImage = FindLoadedImage(lowerCaseName, crRemap, 0);
            if (crNoRemapImage != null)
            {
                crFoundImage = ImageRemapper.RemapSubImage(
                    crNoRemapImage, iStartX, iStartY, iWidth, iHeight, null, mFrame, iFlags);
            }
            else
            {
                crFoundImage = GetImage(lowerCaseName, true);
                crFoundImage = ImageRemapper.RemapSubImage(
                    crFoundImage, iStartX, iStartY, iWidth, iHeight, crRemap, mFrame, iFlags);
            }
            AddTaggedImage(subImageName, crFoundImage, crRemap, iFlags);
        }
        return crFoundImage;
    }


    private void AddTaggedImage(String name, Image crImage, Object crContext)
    {
        AddTaggedImage(name, crImage, crContext, 0);
    }


    private void AddTaggedImage(String name, Image crImage, Object crContext, int iFlags)
    {
        // Lowercased again here, so names stored through either overload match lowercased lookups.
        name = name.toLowerCase();

        ResourceRecord crRec = new ResourceRecord(name, ResourceRecord.IMAGE, crContext, iFlags);
        crRec.mResource = crImage;
        // The record is both key and value, so a lookup with an equal key gets back the record
        // holding the image.
        mLoadedImageHash.put(crRec, crRec);
    }


    public static ResourceManager GetRM()
    {
        // Returns null instead of throwing when no manager has been pushed, whereas PopRM on an
        // empty stack throws EmptyStackException.
        if (mRMStack.empty())
        {
            return null;
        }
        return (ResourceManager)mRMStack.peek();
    }


    public static void PushRM(ResourceManager crRM)
    {
        mRMStack.push(crRM);
    }


    public static ResourceManager PopRM() throws EmptyStackException
    {
        return ((ResourceManager)mRMStack.pop());
    }


    public boolean IsJDK11Compatible()
    {
        return BrowserSnoop.IsJDK11Compatible();
    }


    public static synchronized PrintStream GetPrintStream()
    {
        // Without a stream set, or after UseDefaultPrintStream, output goes to System.out.
        if (smPrintStream == null)
        {
            return System.out;
        }

        return smPrintStream;
    }


    public static synchronized void SetPrintStream(PrintStream printStream)
    {
        smPrintStream = printStream;
    }


    public static synchronized void UseDefaultPrintStream()
    {
        smPrintStream = null;
    }


    private synchronized void KillWaitingResource(ResourceRecord crResource)
    {
        // Removes only the first queued request with a matching name, stopping there.
        DeletionLinkedListEnumeration crEnum = mRequestedImageList.GetDeletionEnumeration();

        while (crEnum.hasMoreElements())
        {
            ResourceRecord crInList = (ResourceRecord)crEnum.nextElement();

            if (crInList.mName.compareTo(crResource.mName) == 0)
            {
                crEnum.DeleteCurrentElement();
                break;
            }
        }
    }


    public Image GetImage(String name, boolean bWaitForIt) throws MalformedURLException
    {
        String lowerCaseName = name.toLowerCase();

        if (bWaitForIt)
        {
            return GetImageAndWait(lowerCaseName);
        }

        return GetImageNoWait(lowerCaseName);
    }


    private synchronized Image GetImageNoWait(String name) throws MalformedURLException
    {
        Image crImage = FindLoadedImage(name, null, 0);
        if (crImage != null)
        {
            return crImage;
        }

        // A queued request gets its image created on first demand and stored in its record, but
        // the record stays in the request list and is not added to the loaded cache.
        Enumeration crEnum = mRequestedImageList.GetEnumeration();

        while (crEnum.hasMoreElements())
        {
            ResourceRecord crResource = (ResourceRecord)crEnum.nextElement();
            if (crResource.mName.compareTo(name) == 0)
            {
                if (crResource.mResource == null)
                {
                    crImage = CreateImage(name);
                    crResource.mResource = crImage;
                    return crImage;
                }
                else
                {
                    crImage = (Image)crResource.mResource;
                    return crImage;
                }
            }
        }

        // check to see if it's loading
        for (int i = 0; i < SLOTS; i++)
        {
            // An image already being fetched is returned as it stands, whether or not loading has
            // finished.
            if ( (mLoadingImages[i] != null)
              && (mLoadingImages[i].mName.compareTo(name) == 0) )
            {
                crImage = (Image)mLoadingImages[i].mResource;
                return crImage;
            }
        }

        // Unknown names become new requests; the returned image may still be loading.
        ResourceRecord crResource = new ResourceRecord(name, ResourceRecord.IMAGE);
        crImage = CreateImage(name);
        crResource.mResource = crImage;
        mRequestedImageList.Add(crResource);

        return crImage;
    }


    /**
     * Holds the manager's lock for the whole wait, sleeps included, so other synchronized calls on
     * this manager block until the image finishes.
     */
    private synchronized Image GetImageAndWait(String name) throws MalformedURLException
    {
        MediaTracker crMT = GetMediaTracker();

        Image crImage = FindLoadedImage(name, null, 0);
        if (crImage != null)
        {
            return crImage;
        }

        GetPrintStream().println(
            new StringBuffer("RM: warning - ").append(name).append(" not preloaded").toString());

        ResourceRecord crResource = new ResourceRecord(name, ResourceRecord.IMAGE);

        //
        // Make sure there's only 1 resource request for this file
        //

        KillWaitingResource(crResource);

        //
        // See if this file is already loading
        //

        ResourceRecord crLoadingResource = GrabLoadingResource(crResource);

        // A load already in progress supplies its image, so the file is not requested twice.
        if (crLoadingResource == null)
        {
            crImage = CreateImage(name);
            crResource.mResource = crImage;
            crMT.addImage(crImage, ONE_IMAGE_ID);
        }
        else
        {
            crImage = (Image)crLoadingResource.mResource;
            crResource.mResource = crImage;
            crMT.addImage(crImage, ONE_IMAGE_ID);
        }

        // checkID with true starts loading any image under this ID not yet started, and returns
        // true once every image under the ID has finished, with or without errors.
        while (crMT.checkID(ONE_IMAGE_ID, true) == false)
        {
            try
            {
                Thread.sleep(SLEEPINESS);
            }
            catch (InterruptedException e) {}
        }
        // A failed image returns null and is not cached, so a later call creates and waits for it
        // again.
        if (crMT.isErrorID(ONE_IMAGE_ID))
        {
            return null;
        }

        mLoadedImageHash.put(crResource, crResource);

        return (Image)crResource.mResource;
    }


    public void LoadResources(ResourceSet theResources)
    {
        LoadResources(theResources, null);
    }


    public void LoadResources(ResourceSet theResources, StatusHandler crStatusHandler)
    {
        GetMediaTracker();

        LinkedList crSoundList = new LinkedList();

        // A separate loader gathers this batch; its results are merged into this manager's cache
        // at the end.
        ImageLoader crImageLoader = new ImageLoader(true);

        GetPrintStream().println("RM: loading resource batch");

        synchronized (this)
        {
            Enumeration crEnum = theResources.GetEnumeration();

            while (crEnum.hasMoreElements())
            {
                ResourceRecord crResource = (ResourceRecord)crEnum.nextElement();

                // The record's own name is lowercased in place, so the caller's set is changed
                // too.
                crResource.mName = crResource.mName.toLowerCase();

                // type 2: sound, type 1: image
                if (crResource.miType == ResourceRecord.SOUND)
                {
                    crSoundList.Add(crResource);
                }

                else if (crResource.miType == ResourceRecord.IMAGE)
                {
                    // Images already cached are skipped; others lose any queued request and reuse
                    // an in-flight load when one exists.
                    if (FindLoadedImage(crResource.mName, null, 0) == null)
                    {
                        //
                        // Make sure there's only 1 resource request for this file
                        //

                        KillWaitingResource(crResource);

                        //
                        // See if this file is already loading
                        //

                        ResourceRecord crLoadingResource = GrabLoadingResource(crResource);

                        if (crLoadingResource == null)
                        {
                            crImageLoader.AddImage(crResource);
                        }
                        else
                        {
                            GetPrintStream().println(
                                new StringBuffer("RM: grabbed ").append(crResource.mName).toString());
                            crImageLoader.AddImage(crLoadingResource);
                        }
                    }
                }
            }
        }

        // Sounds are loaded outside the lock, and each one that loads is played once straight
        // away.
        Enumeration crSoundEnum = crSoundList.GetEnumeration();
        while (crSoundEnum.hasMoreElements())
        {
            ResourceRecord crRec = (ResourceRecord)crSoundEnum.nextElement();
            GetPrintStream().println(
                new StringBuffer("RM: loading ").append(crRec.mName).toString());

            try
            {
                AudioClip audio = GetSound(crRec.mName);
                if (audio == null)
                {
                    GetPrintStream().println(
                        new StringBuffer("RM: error loading ").append(crRec.mName).toString());
                }
                else
                {
                    audio.play();
                }
            }
            catch (MalformedURLException e)
            {
                ExceptionManager.HandleException(e);
            }
        }

        synchronized (this)
        {
            if (crStatusHandler != null)
            {
                crImageLoader.SetStatusHandler(crStatusHandler);
            }
            // run is called directly, so the batch loads on the calling thread with the lock held,
            // and the merge below waits for it.
            crImageLoader.run();

            Enumeration crLoadedRecords = crImageLoader.GetLoadedImageHash().elements();
    
            while (crLoadedRecords.hasMoreElements())
            {
                ResourceRecord crResource = (ResourceRecord)crLoadedRecords.nextElement();
                // Loaded records are stored as both key and value, as AddTaggedImage does.
                mLoadedImageHash.put(crResource, crResource);
            }
        }

        GetPrintStream().println("RM: finished batch");
    }

    
    /**
     * Only queues image records for later non-waiting loads; sound records are ignored and nothing
     * is fetched here.
     */
    public synchronized void AddResources(ResourceSet theResources)
    {
        Enumeration crEnum = theResources.GetEnumeration();

        while (crEnum.hasMoreElements())
        {
            ResourceRecord crResource = (ResourceRecord)crEnum.nextElement();

            if (crResource.miType == ResourceRecord.IMAGE)
            {
                crResource.mName = crResource.mName.toLowerCase();

                mRequestedImageList.Add(crResource);
            }
        }
    }


    public synchronized AudioClip GetSound(String name) throws MalformedURLException
    {
        name = name.toLowerCase();

        // Sounds are not cached: each call goes to CreateSound.
        return CreateSound(name);
    }


    public void ShutDown()
    {
        // The base loader is shut down first, then every cached image is flushed and the cache
        // emptied.
        super.ShutDown();

        synchronized (this)
        {
            Enumeration crEnum = mLoadedImageHash.elements();

            while (crEnum.hasMoreElements())
            {
                ResourceRecord crResource = (ResourceRecord)crEnum.nextElement();
                Image crImage = (Image)crResource.mResource;
                crImage.flush();
            }

            mLoadedImageHash.clear();
        }
    }


    public static synchronized long GetTime()
    {
        // Wall-clock milliseconds; RealtimeQueue compares event times against this value.
        return System.currentTimeMillis();
    }
}
