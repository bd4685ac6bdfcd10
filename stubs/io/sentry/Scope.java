// Stand-in for Sentry's Scope (io.sentry): only its two callback types.
package io.sentry;

public final class Scope {
    public interface IWithTransaction {
        void accept(ITransaction transaction);
    }

    public interface IWithPropagationContext {
        void accept(PropagationContext propagationContext);
    }
}
