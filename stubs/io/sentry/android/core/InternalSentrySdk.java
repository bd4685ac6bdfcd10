// Stand-in for Sentry Android's InternalSentrySdk (io.sentry.android.core): f copies what it needs
// from a scope into the holder. No Sentry here: it keeps the scope itself.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicReference;

import io.sentry.IScope;

public final class InternalSentrySdk {
    public static void f(AtomicReference<Object> holder, IScope scope) {
        holder.set(scope);
    }
}
