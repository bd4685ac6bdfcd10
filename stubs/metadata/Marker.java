// Stand-in for a media3 timestamp metadata entry (library internal): a marker at a time.
package metadata;

import media.Track;

public final class Marker implements Track.Item {
    public final long timestampUs;

    public Marker(long timestampUs) {
        this.timestampUs = timestampUs;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Marker && ((Marker) other).timestampUs == timestampUs;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timestampUs);
    }
}
