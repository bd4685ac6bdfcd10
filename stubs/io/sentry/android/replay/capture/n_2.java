// Stand-in for Sentry replay's ReplaySegment (io.sentry.android.replay.capture, shrunken name n_2):
// the outcome of cutting a segment.
package io.sentry.android.replay.capture;

public abstract class n_2 {
}
