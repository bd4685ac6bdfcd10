// Stand-in for Sentry replay's SessionCaptureStrategy (io.sentry.android.replay.capture, shrunken
// name r_2): its cache i, options x, segment timestamp k, terminating flag h, replay start l,
// scopes y, and the replay id b() and segment id h()/f(). No Sentry here: nothing records.
package io.sentry.android.replay.capture;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.android.replay.ReplayCache;
import io.sentry.protocol.SentryId;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class r_2 {
    public ReplayCache i;
    public final SentryOptions x;
    public final e.Property k = new e.Property();
    public final AtomicBoolean h = new AtomicBoolean();
    public final AtomicLong l = new AtomicLong();
    public final IScopes y;
    private final SentryId replayId = new SentryId();
    private int segmentId;

    public r_2(SentryOptions options, IScopes scopes) {
        this.x = options;
        this.y = scopes;
    }

    public SentryId b() {
        return replayId;
    }

    public int h() {
        return segmentId;
    }

    public void f(int id) {
        segmentId = id;
    }

    public void e(Date timestamp) {
        k.value = timestamp;
    }
}
