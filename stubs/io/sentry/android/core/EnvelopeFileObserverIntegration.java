// Stand-in for Sentry Android's EnvelopeFileObserverIntegration (io.sentry.android.core), abstract
// as Sentry's is: m0 is its lock, Z whether it is closed, a its start for an outbox path. No Sentry
// here: a starts nothing.
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.Integration;
import io.sentry.SentryOptions;
import io.sentry.util.AutoClosableReentrantLock;

public abstract class EnvelopeFileObserverIntegration implements Integration {
    public final AutoClosableReentrantLock m0 = new AutoClosableReentrantLock();
    public boolean Z;

    public void a(IScopes scopes, SentryOptions options, String outboxPath) {
    }
}
