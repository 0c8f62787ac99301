// Stand-in for sun.audio.AudioPlayer, which JDK 9 removed: Sound starts and stops its stream
// through AudioPlayer.player. It plays the stream through javax.sound.sampled; where the machine
// has no sound device, or the stream is null or not a sound format, it does nothing.
package sun.audio;

import java.io.InputStream;
import java.util.Hashtable;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer
{
    public static final AudioPlayer player = new AudioPlayer();

    private Hashtable mClips = new Hashtable();

    public synchronized void start(InputStream is)
    {
        if (is == null)
        {
            return;
        }
        try
        {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(is));
            mClips.put(is, clip);
            clip.start();
        }
        catch (Exception e)
        {
            // No sound device, or not a sound: stay silent.
        }
    }

    public synchronized void stop(InputStream is)
    {
        Clip clip = (is == null) ? null : (Clip)mClips.remove(is);
        if (clip != null)
        {
            clip.stop();
            clip.close();
        }
    }
}
