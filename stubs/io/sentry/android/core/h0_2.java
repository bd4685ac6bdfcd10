// Stand-in for a Sentry Android integration under its shrunken name (io.sentry.android.core): c is
// its step run with the options' logger; n0 the shared instance, whose m0 tells whether the feedback
// form is showing (null until known). No Sentry here: c does nothing.
package io.sentry.android.core;

import io.sentry.ILogger;

public class h0_2 {
    public static final h0_2 n0 = new h0_2();
    public Boolean m0;

    public void c(ILogger logger) {
    }
}
