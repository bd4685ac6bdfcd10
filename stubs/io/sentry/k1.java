// Stand-in for a Sentry helper under its shrunken name (io.sentry.k1): f logs a warning line.
package io.sentry;

import android.util.Log;

public class k1 {
    public static void f(String message) {
        Log.w("Sentry", message);
    }
}
