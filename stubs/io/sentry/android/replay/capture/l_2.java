// Stand-in for Sentry replay's ReplaySegment.Created (io.sentry.android.replay.capture, shrunken
// name l_2): a cut segment, its replay event a, and a(segment, scopes) to capture it. No Sentry
// here: capturing sends nothing.
package io.sentry.android.replay.capture;

import io.sentry.IScopes;

import java.util.Date;

public class l_2 extends n_2 {
    public final Event a;

    public l_2(Date timestamp) {
        this.a = new Event(timestamp);
    }

    public static void a(l_2 segment, IScopes scopes) {
    }

    /** Sentry's SentryReplayEvent: the segment's start. */
    public static final class Event {
        private final Date timestamp;

        public Event(Date timestamp) {
            this.timestamp = timestamp;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }
}
