// Stand-in for Sentry Android's ScreenshotEventProcessor (io.sentry.android.core): d takes a
// screenshot of the activity. No screenshots here: it returns null.
package io.sentry.android.core;

import android.app.Activity;

public class ScreenshotEventProcessor {
    public Object d(Activity activity) {
        return null;
    }
}
