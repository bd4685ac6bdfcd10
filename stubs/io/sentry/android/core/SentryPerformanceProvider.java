// Stand-in for Sentry Android's SentryPerformanceProvider (io.sentry.android.core): o0 its static
// state (shrunken name). Only read here.
package io.sentry.android.core;

public class SentryPerformanceProvider {
    public static Object o0;
}
