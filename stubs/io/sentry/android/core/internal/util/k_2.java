// Stand-in for Sentry Android's first-draw listener under its shrunken name
// (io.sentry.android.core.internal.util): on the view's first draw it removes itself and runs the
// runnable.
package io.sentry.android.core.internal.util;

import android.view.View;
import android.view.ViewTreeObserver;

public class k_2 implements ViewTreeObserver.OnDrawListener {
    private final View view;
    private final Runnable runnable;
    private boolean drawn;

    public k_2(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onDraw() {
        if (drawn) {
            return;
        }
        drawn = true;
        view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
        view.post(runnable);
    }
}
