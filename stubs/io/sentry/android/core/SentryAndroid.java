// Stand-in for SentryAndroid (io.sentry.android.core): b marks, from a scope, whether a session is
// running. No Sentry here: true when the scope has a session.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

import io.sentry.IScope;

public final class SentryAndroid {
    public static void b(AtomicBoolean flag, IScope scope) {
        flag.set(scope.getSession() != null);
    }
}
