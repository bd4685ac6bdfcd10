// Stand-in for Sentry replay's ReplaySegment.Created (io.sentry.android.replay.capture, shrunken
// name l_2): a cut segment, its replay event a (Sentry's SentryReplayEvent), and a(segment, scopes)
// to capture it. No Sentry here: capturing sends nothing.
package io.sentry.android.replay.capture;

import io.sentry.IScopes;
import io.sentry.SentryReplayEvent;

import java.util.Date;

public class l_2 extends n_2 {
    public final SentryReplayEvent a = new SentryReplayEvent();

    public l_2(Date timestamp) {
        a.setTimestamp(timestamp);
    }

    public static void a(l_2 segment, IScopes scopes) {
    }
}
