// Stand-in for shrunken kotlin-stdlib throw helpers (io.sentry.util, shrunken name d_2): g() is
// the "no when branch matched" failure, r(value, prefix) the failed null check with its message,
// q(value, prefix) the failed require with its message.
package io.sentry.util;

import kotlin.NoWhenBranchMatchedException;

public class d_2 {
    public static void g() {
        throw new NoWhenBranchMatchedException();
    }

    public static void r(Object value, String prefix) {
        throw new NullPointerException(prefix + value);
    }

    public static void q(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
