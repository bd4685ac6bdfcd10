// Stand-in for Sentry's ScopeCallback (io.sentry).
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}
