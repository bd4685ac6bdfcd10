// Stand-in for media3's Muxer (androidx.media3.muxer), library internal under the name its callers
// use: takes samples of a track (onFrame), metadata items (submitItem) and tracks (enqueue gives
// the track id), then closes.
package sink;

import java.nio.ByteBuffer;

import media.Sample;
import media.Track;

public interface FrameSink {
    void onFrame(int slot, ByteBuffer buffer, BufferInfo info);

    void submitItem(Track.Item item);

    void close();

    int enqueue(Sample sample);
}
