// Stand-in for Sentry's ReplayCache (io.sentry.android.replay): the frames of a replay on disk. Only
// named as a type here.
package io.sentry.android.replay;

public class ReplayCache {
}
