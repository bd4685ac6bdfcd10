// Stand-in for media3's SeekMap (androidx.media3.extractor, shrunken package "extractor"): whether
// a stream seeks, its duration, and the seek points around a time.
package extractor;

public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    SeekResult getSeekPoints(long timeUs);

    /** The seek points at or before and after a time (the same point when one fits). */
    final class SeekResult {
        public final SeekPoint first;
        public final SeekPoint second;

        public SeekResult(SeekPoint first, SeekPoint second) {
            this.first = first;
            this.second = second;
        }
    }
}
