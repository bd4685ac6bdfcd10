package app.timeline;

import java.util.Comparator;

import app.media.ComparisonUtils;

/**
 * Orders samples by descending presentation time.
 */
public final class SampleTimeComparator implements Comparator<EncodedSample> {
    @Override
    public int compare(EncodedSample a, EncodedSample b) {
        // Arguments are swapped, so later timestamps sort first.
        return ComparisonUtils.compareLongs(b.ptsUs(), a.ptsUs());
    }
}
