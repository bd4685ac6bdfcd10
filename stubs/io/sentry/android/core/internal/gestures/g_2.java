// Stand-in for Sentry Android's SentryGestureListener (io.sentry.android.core.internal.gestures,
// shrunken name g_2): only its active transaction, e_3.
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public class g_2 {
    public ITransaction e_3;
}
