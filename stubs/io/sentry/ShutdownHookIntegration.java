// Stand-in for Sentry's ShutdownHookIntegration (io.sentry): X is the runtime, Y the hook thread it
// adds to it.
package io.sentry;

public class ShutdownHookIntegration implements Integration {
    public final Runtime X;
    public final Thread Y;

    public ShutdownHookIntegration(Runtime runtime, Thread hook) {
        this.X = runtime;
        this.Y = hook;
    }
}
