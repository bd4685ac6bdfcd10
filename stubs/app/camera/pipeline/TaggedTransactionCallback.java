// Stand-in for a Sentry Android gesture scope callback (library internal under
// app.camera.pipeline): sets the gesture transaction on a scope that has none. No Sentry here: it
// does nothing.
package app.camera.pipeline;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

public final class TaggedTransactionCallback implements Scope.IWithTransaction {
    public final Object tracker;
    public final IScope scope;
    public final ITransaction transaction;
    public final int kind;

    public TaggedTransactionCallback(Object tracker, IScope scope, ITransaction transaction, int kind) {
        this.tracker = tracker;
        this.scope = scope;
        this.transaction = transaction;
        this.kind = kind;
    }

    @Override
    public void accept(ITransaction current) {
    }
}
