// Stand-in for sentry-android-ndk's scope observer under its shrunken name (io.sentry.android.ndk):
// b is its (nullable) options reference, which the app only null-checks.
package io.sentry.android.ndk;

public class d_2 {
    public Object b;
}
