// Stand-in for Sentry Android's ActivityLifecycleIntegration (io.sentry.android.core): g finishes
// the app start span and the UI load span. No Sentry here: it does nothing.
package io.sentry.android.core;

import io.sentry.Integration;
import io.sentry.ISpan;

public class ActivityLifecycleIntegration implements Integration {
    public static void g(ISpan appStartSpan, ISpan uiLoadSpan) {
    }
}
