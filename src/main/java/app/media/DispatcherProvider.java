/*
 * Returns the same shared ListenerExecutor instance on every call, so callers never create their
 * own.
 */
package app.media;

import executors.ListenerExecutor;

/**
 * The executor future listeners run on when no other is given (CameraX's
 * CameraXExecutors.directExecutor()): the thread that completes the future.
 */
public final class DispatcherProvider {
    public static ListenerExecutor executor() {
        return ListenerExecutor.INSTANCE;
    }
}
