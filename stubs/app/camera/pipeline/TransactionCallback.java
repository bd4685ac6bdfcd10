// Stand-in for a Sentry scope callback (library internal under app.camera.pipeline): kind 11 sets a
// transaction on a scope, kind 14 a gesture listener's. No Sentry here: it does nothing.
package app.camera.pipeline;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

public final class TransactionCallback implements Scope.IWithTransaction {
    public final int kind;
    public final Object target;
    public final IScope scope;

    public TransactionCallback(int kind, Object target, IScope scope) {
        this.kind = kind;
        this.target = target;
        this.scope = scope;
    }

    @Override
    public void accept(ITransaction transaction) {
    }
}
