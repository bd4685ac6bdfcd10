// Stand-in for Sentry Android's ActivityLifecycleIntegration (io.sentry.android.core): registering
// it and g, which finishes the app start span and the UI load span, do nothing (no activity
// tracing here).
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.ISpan;
import io.sentry.Integration;
import io.sentry.SentryOptions;

public class ActivityLifecycleIntegration implements Integration {
    @Override
    public void register(IScopes scopes, SentryOptions options) {
    }

    public static void g(ISpan appStartSpan, ISpan uiLoadSpan) {
    }
}
