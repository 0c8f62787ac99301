package dravanor.util;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

// Note: For proper use of this class, the resources must be laid out
// in meaningful directories so that relative URLs are a valid way
// to reference them.
public class GenericResourceManager extends ResourceManager
{
//----------------------------------------------------------------------------
// instance data
//----------------------------------------------------------------------------

private boolean			mbUseURL;				// use URL for loading images?
private String 			mLocation;


//----------------------------------------------------------------------------
// constructors/destructors
//----------------------------------------------------------------------------

public GenericResourceManager(	String location,
											boolean bUseURL,
											Frame frame)
{
	super(frame);

	// Stored as given, so any trailing separator the names need must already be part of the
	// location.
	mLocation = location;
	mbUseURL = bUseURL;
}


//----------------------------------------------------------------------------
// member methods
//----------------------------------------------------------------------------

protected Image CreateImage(String resourceName) throws MalformedURLException
{
	if (mbUseURL)
	{
		// A malformed result throws MalformedURLException to the caller, and getImage returns at
		// once while the pixels arrive later.
		URL url = new URL(mLocation + resourceName);
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	else
		return Toolkit.getDefaultToolkit().getImage(mLocation + resourceName);
}


//----------------------------------------------------------------------------
// CreateSound
//----------------------------------------------------------------------------

public AudioClip CreateSound(String resourceName) throws MalformedURLException
{
	return new Sound(new URL(mLocation + resourceName));  // Sound implements AudioClip
}


//----------------------------------------------------------------------------
// GetMediaTracker
//----------------------------------------------------------------------------

public MediaTracker GetMediaTracker()
{
	// A fresh tracker is made on every call, so images added to one are not seen by another.
	return new MediaTracker(mFrame);
}


//----------------------------------------------------------------------------
// GetResourceBase
//----------------------------------------------------------------------------

public URL GetResourceBase()
{
	try
	{
		return new URL(mLocation);
	}
	catch (MalformedURLException mfe)
	{
		// A bad base is reported and turned into null instead of thrown, so callers must cope with
		// a null result.
		ExceptionManager.HandleException(mfe);
		return null;
	}
}


//----------------------------------------------------------------------------
// ShowURL
//----------------------------------------------------------------------------

public void ShowURL(URL url)
{
}

}
