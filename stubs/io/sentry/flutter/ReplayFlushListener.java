// Stand-in for sentry_flutter's ReplayFlushListener (io.sentry.flutter): only named as a type here.
package io.sentry.flutter;

public class ReplayFlushListener {
}
