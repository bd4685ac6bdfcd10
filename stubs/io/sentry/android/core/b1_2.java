// Stand-in for a Sentry Android listener under its shrunken name (io.sentry.android.core): X is the
// app start timestamp in milliseconds, 0 until known.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicLong;

public class b1_2 {
    public final AtomicLong X = new AtomicLong();
}
