// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging):
// only the two shrunken members the app calls, a(Intent) (finish a task for an intent) and
// b(Intent) (handle an intent). No Firebase here: both do nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void a(Intent intent) {
    }

    public void b(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
