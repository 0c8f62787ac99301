// Stand-in for sun.audio.AudioStream, which JDK 9 removed: Sound wraps a sample's stream in it.
// It buffers the stream so that AudioPlayer can read it through javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream
{
    public AudioStream(InputStream is) throws IOException
    {
        super(new BufferedInputStream(is));
    }
}
