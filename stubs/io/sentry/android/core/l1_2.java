// Stand-in for Sentry Android's continuous profiler under its shrunken name
// (io.sentry.android.core): u0 is set once it is closed.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class l1_2 {
    public final AtomicBoolean u0 = new AtomicBoolean();
}
