// Stand-in for Sentry Android's FeedbackShakeIntegration (io.sentry.android.core), shrunken members:
// n0 the current activity, Z the shake detector, m0 whether it is enabled, a(activity) whether the
// feedback form is showing there. No Sentry here: nothing shows.
package io.sentry.android.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class FeedbackShakeIntegration {
    public WeakReference<Activity> n0;
    public Object Z;
    public boolean m0;

    public boolean a(Activity activity) {
        return false;
    }
}
