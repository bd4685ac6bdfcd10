// Stand-in for sentry_flutter's SafeReplayRecorderCallbacks (io.sentry.flutter): only named as a
// type here.
package io.sentry.flutter;

public class SafeReplayRecorderCallbacks {
}
