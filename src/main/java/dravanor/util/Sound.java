package dravanor.util;

import java.applet.AudioClip;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class Sound
    implements AudioClip
{
    private AudioStream
        mAS;
    private boolean
        mbPlaying;  // True if currently playing

    public
    Sound( URL urlSample )
    {
        // On IOException the error goes to ExceptionManager and mAS stays null.
        try
        {
            InputStream is = urlSample.openStream();
            mAS = new AudioStream( is );
        }
        catch ( IOException e )
        {
            ExceptionManager.HandleException( e );
        }
    }

    public synchronized void
    play()
    {
        AudioPlayer.player.start( mAS );

        mbPlaying = true;
    }

    public synchronized void
    stop()
    {
        // The player is stopped only if play ran since the last stop.
        if ( mbPlaying )
        {
            AudioPlayer.player.stop( mAS );            
            mbPlaying = false;
        }
    }

    // Looping is not supported
    public synchronized void
    loop()
    {
    }

};
