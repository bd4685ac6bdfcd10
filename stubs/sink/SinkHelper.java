// Stand-in for media3's MuxerUtil (androidx.media3.muxer): which metadata items a muxer keeps.
package sink;

import media.Track;
import metadata.Marker;

public final class SinkHelper {
    private SinkHelper() {
    }

    /** A marker with a time is kept. */
    public static boolean isRetainable(Track.Item item) {
        return item instanceof Marker && ((Marker) item).timestampUs >= 0;
    }
}
