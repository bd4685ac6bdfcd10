// Stand-in for a Sentry session-replay frame under its shrunken name io.sentry.android.replay.n_2:
// b is the frame's timestamp.
package io.sentry.android.replay;

public class n_2 {
    public final long b;

    public n_2(long timestamp) {
        this.b = timestamp;
    }
}
