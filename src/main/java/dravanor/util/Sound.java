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
    private boolean
        mbPlayed;   // True once mAS has gone to the player
    private URL
        mURL;       // Where the sample is read again for each later play

    public
    Sound( URL urlSample )
    {
        mURL = urlSample;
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
        // The player reads a stream to its end, so each later play stops the last one and starts
        // the sample again on a new stream.
        if ( mbPlayed )
        {
            stop();
            try
            {
                mAS = new AudioStream( mURL.openStream() );
            }
            catch ( IOException e )
            {
                ExceptionManager.HandleException( e );
            }
        }

        AudioPlayer.player.start( mAS );

        mbPlaying = mbPlayed = true;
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
