// Stand-in for Sentry's IScope (io.sentry): the members the app's merged classes call.
package io.sentry;

import io.sentry.protocol.SentryId;

public interface IScope {
    PropagationContext getPropagationContext();

    SentryId getReplayId();

    ITransaction getTransaction();

    void withTransaction(Scope.IWithTransaction callback);

    void clearTransaction();

    Session getSession();

    java.util.Collection<Object> getBreadcrumbs();
}
