// Stand-in for Sentry replay's screenshot strategy under its shrunken name
// (io.sentry.android.replay.screenshot): d is its debug overlay.
package io.sentry.android.replay.screenshot;

import io.sentry.android.replay.util.c_2;

public class j_2 {
    public final c_2 d = new c_2();
}
