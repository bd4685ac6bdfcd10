// Stand-in for Sentry replay's BaseCaptureStrategy (io.sentry.android.replay.capture, shrunken name
// e): w its delegated properties (w[1] the segment timestamp), m the cutting of a segment, and the
// property delegate type. No Sentry here: a segment is only a record of its start.
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

import java.util.Date;

public class e {
    public static final Object[] w = {"currentReplayId", "segmentTimestamp"};

    /** The segment starting at currentSegmentTimestamp. */
    public static n_2 m(r_2 strategy, long duration, Date currentSegmentTimestamp, SentryId replayId, int segmentId, int height, int width, int frameRate, int bitRate) {
        return new l_2(new Date(currentSegmentTimestamp.getTime() + duration));
    }

    /** A delegated property: a(thisRef, property) reads it. */
    public static final class Property {
        public volatile Object value;

        public Object a(Object thisRef, Object property) {
            return value;
        }
    }
}
