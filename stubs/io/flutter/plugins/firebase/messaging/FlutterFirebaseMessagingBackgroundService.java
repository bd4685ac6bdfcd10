// Stand-in for firebase_messaging's FlutterFirebaseMessagingBackgroundService
// (io.flutter.plugins.firebase.messaging): the background service, with its static r0 (the
// background executor) whose a(Intent, CountDownLatch) queues an intent. No Dart isolate here:
// the intent is dropped and the latch counted down at once.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FlutterFirebaseMessagingBackgroundService extends FirebaseMessagingService {
    public static final Executor r0 = new Executor();

    /** Hands a push intent to the background service (priority: a high-priority message); no Dart isolate here: dropped. */
    public static void d(android.content.Context context, Intent intent, boolean priority) {
    }

    public static final class Executor {
        public void a(Intent intent, CountDownLatch latch) {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
