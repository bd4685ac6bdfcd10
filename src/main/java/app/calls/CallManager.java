package app.calls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.call.notify.CallNotifications;
import app.call.notify.PhoneAccounts;
import app.callbacks.TaskRunnable;

import java.util.List;

import notifications.NotificationHelper;

import social.roda.calls.CallService;

/** Process-wide registry of the calls known to the app, shared with Telecom. */
public final class CallManager {

    /**
     * Registry keyed by call id. An entry is added only by handleIncomingPush and removed only by
     * endCall.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, CallEntry> calls = new java.util.concurrent.ConcurrentHashMap<>();

    public interface ActionListener {
        void onAction(CallAction action);
    }

    // Listeners are invoked on the main thread only, with a snapshot copied under the set's lock.
    public static final java.util.LinkedHashSet<ActionListener> listeners = new java.util.LinkedHashSet<ActionListener>();
    public static final java.util.LinkedHashSet<Runnable> observers = new java.util.LinkedHashSet<Runnable>();

    public static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Single worker used to warm the notification avatar off the main thread. */
    public static final java.util.concurrent.ExecutorService timeoutExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Single worker used to send decline requests off the main thread. */
    public static final java.util.concurrent.ExecutorService networkExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Answer action that was raised while no listener was registered. */
    public static volatile CallAction pendingAction;
    public static volatile boolean engineAttached;
    /** True while the plugin's activity is visible (set by ActivityLifecycleTracker). */
    public static volatile boolean isAccepted;
    /** A history launch not yet delivered to a listener, kept for takeLaunchHistory. */
    public static volatile boolean isRinging;

    /** Intent that opens the app to answer the call, carrying the signed answer key. */
    public static Intent createAnswerIntent(Context context, String callId) {
        return createLaunchIntent(context, "social.roda.calls.ANSWER")
                .putExtra("social.roda.calls.CALL_ID", callId)
                .putExtra("social.roda.calls.ANSWER_KEY", AnswerTokenSigner.instance.sign(context, callId));
    }

    /** The app's launch intent, or a bare intent if there is none, with the given action. */
    public static Intent createLaunchIntent(Context context, String action) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (launchIntent == null ? new Intent() : launchIntent).setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * The snapshot is copied under the set's lock, so observers may add or remove themselves while
     * running. They run later on the main thread, not before this returns.
     */
    public static void notifyObservers() {
        List<Runnable> snapshot;
        synchronized (observers) {
            snapshot = kotlin.collections.CollectionsKt.toList(observers);
        }
        mainHandler.post(() -> {
            for (Runnable observer : snapshot) {
                observer.run();
            }
        });
    }

    /** Records the call in the signed-in user's push history so a repeated push does not ring again. */
    public static void savePushHistory(Context context, String callId) {
        String userId = context.getSharedPreferences("roda_calls", Context.MODE_PRIVATE).getString("user_id", null);
        // With no signed-in user there is no history to write, so nothing is recorded.
        if (userId == null) return;
        try {
            new CallPushHistory(context).record(userId, callId);
        } catch (Exception e) {
            android.util.Log.e("RodaCalls", "Call push history could not be persisted", e);
        }
    }

    public static void handleIncomingPush(android.content.Context context, CallInfo payload) {
        String callId = payload.callId;
        String userId = context.getSharedPreferences("roda_calls", Context.MODE_PRIVATE).getString("user_id", null);
        boolean inPushHistory;
        if (userId == null) {
            inPushHistory = false;
        } else {
            try {
                inPushHistory = new CallPushHistory(context).wasEnded(userId, callId);
            } catch (Exception e) {
                android.util.Log.e("RodaCalls", "Call push history could not be read", e);
                // A failed read counts as already seen, so the call does not ring rather than
                // possibly ringing twice.
                inPushHistory = true;
            }
        }
        if (inPushHistory) return;

        // A repeated push for a known call never adds a second entry. It only re-shows the
        // notification while the call still rings.
        CallEntry existing = calls.get(callId);
        if (existing != null) {
            if (existing.state == CallState.RINGING) {
                CallNotifications.showIncomingCallNotification(context, existing);
            }
            return;
        }

        CallEntry entry = new CallEntry(payload, CallState.RINGING);
        // The entry is registered before Telecom or the notification is involved, so any lookup by
        // this id from here on finds it.
        calls.put(callId, entry);

        boolean givenToTelecom = false;
        try {
            android.telecom.PhoneAccountHandle handle = PhoneAccounts.registerPhoneAccount(context);
            android.telecom.TelecomManager tm = context.getSystemService(android.telecom.TelecomManager.class);
            // If Telecom refuses or throws, givenToTelecom stays false and the app's own
            // notification rings instead.
            if (tm.isIncomingCallPermitted(handle)) {
                android.os.Bundle extras = new android.os.Bundle();
                extras.putString("social.roda.calls.TELECOM_CALL_ID", callId);
                android.net.Uri address = android.net.Uri.fromParts("roda", callId, null);
                extras.putParcelable(android.telecom.TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, address);
                extras.putInt(android.telecom.TelecomManager.EXTRA_INCOMING_VIDEO_STATE,
                        payload.video ? android.telecom.VideoProfile.STATE_BIDIRECTIONAL : android.telecom.VideoProfile.STATE_AUDIO_ONLY);
                tm.addNewIncomingCall(handle, extras);
                givenToTelecom = true;
            }
        } catch (Exception e) {
            android.util.Log.w("RodaCalls", "incoming call not given to Telecom: " + e);
        }
        if (!givenToTelecom) {
            CallNotifications.showIncomingCallNotification(context, entry);
        }
        notifyObservers();

        // A non-positive ringsForMs means the call rings with no timeout.
        if (payload.ringsForMs > 0) {
            // Once the call has rung for its allotted time, it ends as missed (if the map still
            // holds this entry and it still rings) and the missed-call notification is shown.
            mainHandler.postDelayed(new TaskRunnable(22, context, entry), payload.ringsForMs);
        }

        String avatarUrl = payload.peerAvatarUrl;
        if (avatarUrl != null) {
            // elapsedRealtime is unaffected by wall-clock changes. The avatar fetch has 5000 ms
            // from now.
            long deadline = android.os.SystemClock.elapsedRealtime() + 5_000L;
            timeoutExecutor.execute(new AvatarFetchTask(avatarUrl, deadline, payload, entry, context));
        }
    }

    public static CallEntry getCall(String callId) {
        return calls.get(callId);
    }

    /** User accepted the call. Moves it to active before the app launches. */
    public static void answerCall(android.content.Context context, String callId, boolean launchApp) {
        CallEntry entry = calls.get(callId);
        // Only a ringing call can be answered, so a repeated answer is a no-op.
        if (entry == null || entry.state != CallState.RINGING) return;
        entry.state = CallState.ACTIVE;
        new NotificationHelper(context).cancel(2, entry.payload.callId);
        entry.isRinging = false;
        if (entry.connection != null) entry.connection.setActive();
        notifyObservers();

        CallAction action = new CallAction(callId, ActionKind.ANSWER, entry.payload.declineToken);
        // With no listener registered, the answer is kept in pendingAction until one is.
        if (!dispatchAction(action)) pendingAction = action;

        if (launchApp) {
            context.startActivity(createAnswerIntent(context, callId));
        }
    }

    /** User declined the call. */
    public static void declineCall(android.content.Context context, String callId) {
        CallEntry entry = calls.get(callId);
        if (entry == null) return;
        // The entry was read first, so its decline token stays usable after endCall removes it.
        endCall(android.telecom.DisconnectCause.REJECTED, context, callId);
        dispatchAction(new CallAction(callId, ActionKind.DECLINE, null));

        SharedPreferences prefs = context.getSharedPreferences("roda_calls", Context.MODE_PRIVATE);
        String url = null;
        String base = prefs.getString("api_url", null);
        if (base != null) {
            url = base + "/v1/calls/" + callId + "/decline-from-push";
        }
        String token = entry.payload.declineToken;
        // Run the blocking network request on a background worker.
        if (url != null && token != null) {
            final String requestUrl = url;
            networkExecutor.execute(new TaskRunnable(23, requestUrl, token));
        }
    }

    /** Ends the call, unless a registered listener takes the hang-up action. */
    public static void hangUpCall(android.content.Context context, String callId) {
        if (!calls.containsKey(callId)) return;
        CallAction action = new CallAction(callId, ActionKind.HANG_UP, null);
        // When a listener is registered, it owns the hang-up and the call is not ended here.
        if (!dispatchAction(action)) endCall(android.telecom.DisconnectCause.LOCAL, context, callId);
    }

    /** Tears down every resource for the call: push history, notification, Telecom connection, and registry entry. */
    public static void endCall(int cause, android.content.Context context, String callId) {
        // History is written before the lookup, so even an unknown or already-ended id is kept
        // from ringing again.
        savePushHistory(context, callId);
        CallEntry entry = calls.remove(callId);
        // A second endCall for the same id stops here, after the history write.
        if (entry == null) return;
        new NotificationHelper(context).cancel(2, entry.payload.callId);
        entry.isRinging = false;
        if (entry.connection != null) {
            entry.connection.setDisconnected(new android.telecom.DisconnectCause(cause));
            entry.connection.destroy();
        }
        entry.connection = null;
        // Release the foreground service only when it is anchored on this call.
        // Never stop a foreground service anchored on a different, still-live call.
        if (callId.equals(CallService.currentCallId)) {
            CallService.currentCallId = null;
            if (CallService.inForeground) {
                context.stopService(new android.content.Intent(context, CallService.class));
            }
        }
        // A pending action for this call is no longer of use.
        if (callId.equals(pendingAction != null ? pendingAction.callId : null)) {
            pendingAction = null;
        }
        notifyObservers();
    }

    /** Hands the action to the registered listeners; returns whether there were any. */
    public static boolean dispatchAction(CallAction action) {
        List<ActionListener> snapshot;
        synchronized (listeners) {
            snapshot = kotlin.collections.CollectionsKt.toList(listeners);
        }
        mainHandler.post(() -> {
            for (ActionListener listener : snapshot) {
                listener.onAction(action);
            }
        });
        // This reflects listeners at call time. They have not run yet when it returns.
        return !snapshot.isEmpty();
    }

}
