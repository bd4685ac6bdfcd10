// Stand-in for Firebase Messaging's wakeful intent completion (library internal under
// app.camera.pipeline): releases the wake lock held for an intent. No wake locks here.
package app.camera.pipeline;

import android.content.Intent;

public final class IntentReleaser {
    public static void release(Intent intent) {
    }
}
