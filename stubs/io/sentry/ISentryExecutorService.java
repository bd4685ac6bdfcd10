// Stand-in for Sentry's ISentryExecutorService (io.sentry): a is its close(timeoutMillis).
package io.sentry;

public interface ISentryExecutorService {
    void a(long timeoutMillis);
}
