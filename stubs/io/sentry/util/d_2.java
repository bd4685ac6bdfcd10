// Stand-in for shrunken kotlin-stdlib throw helpers (io.sentry.util, shrunken name d_2): g() is
// the "no when branch matched" failure, r(value, prefix) the failed null check with its message,
// q(value, prefix) the failed require with its message. The same name is the type of an event
// scheduling callback: onSchedule gets null once the event is scheduled, else the error.
package io.sentry.util;

import kotlin.NoWhenBranchMatchedException;

public interface d_2 {
    void onSchedule(Exception error);

    static void g() {
        throw new NoWhenBranchMatchedException();
    }

    static void r(Object value, String prefix) {
        throw new NullPointerException(prefix + value);
    }

    static void q(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
