// Stand-in for a Sentry Android scope callback (io.sentry.android.core, shrunken name e): sets the
// activity transaction on a scope that has none. No Sentry here: it does nothing.
package io.sentry.android.core;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

public final class e implements Scope.IWithTransaction {
    public final ActivityLifecycleIntegration integration;
    public final IScope scope;
    public final ITransaction transaction;

    public e(ActivityLifecycleIntegration integration, IScope scope, ITransaction transaction) {
        this.integration = integration;
        this.scope = scope;
        this.transaction = transaction;
    }

    @Override
    public void accept(ITransaction current) {
    }
}
