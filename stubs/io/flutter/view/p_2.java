// Stand-in for Flutter's AccessibilityBridge (io.flutter.view) under its shrunken name: the root
// view a, and the accessibility events sent from it. Nothing here creates one (no semantics tree).
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class p_2 {
    public View a;

    /** An event of eventType whose source is the virtual view virtualViewId of a. */
    public AccessibilityEvent e(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void j(AccessibilityEvent event) {
        a.getParent().requestSendAccessibilityEvent(a, event);
    }

    public void i(int virtualViewId, int eventType) {
        j(e(virtualViewId, eventType));
    }
}
