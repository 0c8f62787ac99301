package dravanor.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.util.Hashtable;

//============================================================================
// ImageLoader
//============================================================================

public class ImageLoader implements Runnable
{
//----------------------------------------------------------------------------
// instance data
//----------------------------------------------------------------------------

protected Hashtable			mLoadedImageHash;
protected LinkedList			mRequestedImageList;
protected ResourceRecord	mLoadingImages[];

private boolean				mbDone;
private boolean				mbQuit;
private boolean				mbPause;					// ask engine not to start anything new
private boolean				mbQuitWhenEmpty;

private MediaTracker			mMT;

private int						miLoadingImageCount;

private StatusHandler		mStatusHandler;			// class to print status message to

/**
 * Each slot index also serves as the MediaTracker ID for the image loading in that slot.
 */
protected static final int SLOTS = 8;
private static final int MAX_LOAD_TIME = 60 * 1000;	// 1 minute
private static final int MAX_TRIES = 1000000;			// try a million times
private static final int SLEEP = 20;					// in millis


//----------------------------------------------------------------------------
// constructors
//----------------------------------------------------------------------------

public ImageLoader(boolean quit_when_empty)
{
	mbQuitWhenEmpty = quit_when_empty;
	mLoadingImages = new ResourceRecord[SLOTS];
	// Records are stored keyed by themselves, so the table doubles as a set of finished records.
	mLoadedImageHash = new Hashtable(97, 0.5f);
	mRequestedImageList = new LinkedList();
	mbDone = true;
}


//----------------------------------------------------------------------------
// SetStatusHandler
//----------------------------------------------------------------------------

public void SetStatusHandler(StatusHandler sh)
{
	mStatusHandler = sh;
}


//----------------------------------------------------------------------------
// GetLoadedImageHash
//----------------------------------------------------------------------------

public Hashtable GetLoadedImageHash()
{
	return mLoadedImageHash;
}


//----------------------------------------------------------------------------
// AddImage
//----------------------------------------------------------------------------

public synchronized void AddImage(ResourceRecord record)
{
	mRequestedImageList.Add(record);
}


//----------------------------------------------------------------------------
// UpdateStatusHandler
//----------------------------------------------------------------------------

private synchronized void UpdateStatusHandler()
{
	int loaded_count = mLoadedImageHash.size();
	// This is the total of loaded, loading and queued records; with no records at all the
	// percentage is 0.
	int remaining = loaded_count + miLoadingImageCount + mRequestedImageList.ComputeLength();
	float percentage = (remaining == 0) ? 0 : loaded_count / (float) remaining;
	mStatusHandler.SetPercentage(percentage);
}


//----------------------------------------------------------------------------
// run
//----------------------------------------------------------------------------

public void run()
{
	// ShutDown waits on mbDone. The constructor sets it true so that a loader that never ran can
	// still be shut down.
	mbDone = false;
	mMT = ResourceManager.GetRM().GetMediaTracker();

	// Starting at true means "all resources loaded" is printed only when loading ends after a
	// stretch of work.
	boolean bDoneLoading = true;

	while (true)
	{
		// check to see if we're done

		if (mbQuit)
			break;

		for (int i=0; i<SLOTS; i++)
		{
			CheckSlot(i);
			Thread.yield();
		}


		// update the loading status

		if (mStatusHandler != null)
			UpdateStatusHandler();


		// see if we're done loading resources
		// note: we can't say we're really done until miLoadingImageCount == 0

		if ((miLoadingImageCount == 0) && mRequestedImageList.IsEmpty())
		{
			// With quit-when-empty, the first pass that finds nothing loading or queued ends the
			// thread. Requests therefore have to be queued before the thread starts.
			if (mbQuitWhenEmpty)
				break;

			if (!bDoneLoading)
				SetMessage("all resources loaded");

			bDoneLoading = true;
		}

		else
			bDoneLoading = false;


		// yield to other threads

		try
		{
			Thread.sleep(SLEEP);
		}

		catch (InterruptedException e)
		{
		}
	}

	mbDone = true;
}


//----------------------------------------------------------------------------
// CheckSlot
//----------------------------------------------------------------------------

private synchronized void CheckSlot(int i)
{
	if (mLoadingImages[i] != null)
	{
		// Passing true makes the tracker start loading that ID if it has not begun. The tracker
		// counts a failed image as done too, so an error goes on to the branch below.
		if (mMT.checkID(i, true) && !mMT.isErrorID(i))
		{
			// Each slot's ID tracks only the image loading in it, so a finished image leaves the
			// tracker.
			mMT.removeImage((Image) mLoadingImages[i].mResource, i);
			mLoadedImageHash.put(mLoadingImages[i], mLoadingImages[i]);
			mLoadingImages[i] = null;
			miLoadingImageCount--;
		}

		else if (mMT.isErrorID(i) || ((ResourceManager.GetTime() - mLoadingImages[i].mlLoadingStartTime) > MAX_LOAD_TIME))
		{
			// An error or a load running longer than MAX_LOAD_TIME counts as one try, and the
			// image is then rebuilt and registered again in place of the old one, which is flushed
			// so that the same image handed back by the toolkit's cache loads afresh.
			mLoadingImages[i].miTries++;
			mMT.removeImage((Image) mLoadingImages[i].mResource, i);
			((Image) mLoadingImages[i].mResource).flush();

			if (mLoadingImages[i].miTries == MAX_TRIES)
			{
				SetMessage("slot " + i + " error loading " + mLoadingImages[i].mName);

				// A record that runs out of tries still goes into the loaded table, so progress
				// can reach completion.
				mLoadedImageHash.put(mLoadingImages[i], mLoadingImages[i]);
				mLoadingImages[i] = null;
				miLoadingImageCount--;
			}
			else
			{
				try
				{
					mLoadingImages[i].mResource = ResourceManager.GetRM().CreateImage(mLoadingImages[i].mName);
					mMT.addImage((Image) mLoadingImages[i].mResource, i);
					mLoadingImages[i].mlLoadingStartTime = ResourceManager.GetTime();
				}
				catch (MalformedURLException mfe)
				{
					SetMessage("slot " + i + " URL error loading " + mLoadingImages[i].mName);
					// The slot is freed without entering the loaded table, so this record is
					// dropped.
					mLoadingImages[i] = null;
					miLoadingImageCount--;
					ExceptionManager.HandleException(mfe);
				}
			}
		}
	}

	// A free slot takes the next queued record unless paused. Pausing stops only new starts; loads
	// already running carry on.
	if ((mLoadingImages[i] == null) && !mbPause && !mRequestedImageList.IsEmpty())
	{
		try
		{
			mLoadingImages[i] = (ResourceRecord) mRequestedImageList.Pop();
			// A record that already holds an image, such as one handed back after
			// GrabLoadingResource, is tracked again rather than rebuilt.
			if (mLoadingImages[i].mResource == null)
				mLoadingImages[i].mResource = ResourceManager.GetRM().CreateImage(mLoadingImages[i].mName);
			mMT.addImage((Image) mLoadingImages[i].mResource, i);
			mLoadingImages[i].mlLoadingStartTime = ResourceManager.GetTime();
			miLoadingImageCount++;
			SetMessage("slot " + i + " loading " + mLoadingImages[i].mName);
		}

		catch (MalformedURLException mfe)
		{
			SetMessage("slot " + i + " URL error loading " + mLoadingImages[i].mName);
			ExceptionManager.HandleException(mfe);
			// The count is left alone here because it was only raised after a successful start.
			mLoadingImages[i] = null;
		}
	}
}


//----------------------------------------------------------------------------
// ShutDown
//----------------------------------------------------------------------------

public void ShutDown()
{
	// A second call returns at once. Otherwise the caller polls every SLEEP ms until run has left
	// its loop.
	if (mbQuit)
		return;

	mbQuit = true;
	while (!mbDone)
	{
		try
		{
			Thread.sleep(SLEEP);
		}

		catch (InterruptedException ie)
		{
		}
	}
}


//----------------------------------------------------------------------------
// SetMessage
//----------------------------------------------------------------------------

private void SetMessage(String Message)
{
	if (mStatusHandler != null)
		mStatusHandler.SetStatusMessage(Message);

	ResourceManager.GetPrintStream().println(Message);
}


//----------------------------------------------------------------------------
// Pause
//----------------------------------------------------------------------------

public synchronized void Pause()
{
	mbPause = true;
}


//----------------------------------------------------------------------------
// Unpause
//----------------------------------------------------------------------------

public synchronized void Unpause()
{
	mbPause = false;
}


//----------------------------------------------------------------------------
// GrabLoadingResource
//----------------------------------------------------------------------------

protected synchronized ResourceRecord GrabLoadingResource(ResourceRecord record)
{
	for (int i=0; i<SLOTS; i++)
	{
		// Matches by name. The caller takes ownership of the record, which is no longer loading,
		// and null means no slot holds that name.
		if ((mLoadingImages[i] != null) && (record.mName.compareTo(mLoadingImages[i].mName) == 0))
		{
			ResourceRecord temp = mLoadingImages[i];
			mMT.removeImage((Image) temp.mResource, i);
			mLoadingImages[i] = null;
			miLoadingImageCount--;
			return temp;
		}
	}

	return null;
}


}
