/*
 * Serves the incoming-call screen as a single object that works both as a CallManager observer
 * (Runnable) and as a Kotlin callback (Function0). Each kind reads or changes the shared
 * CallManager registry under the activity's callId and then redraws or closes the activity.
 */
package app.calls;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import social.roda.calls.IncomingCallActivity;

/** Actions of the incoming-call screen: 0 shows the ringing call, 1 declines it, any other value answers it. */
public final class IncomingCallAction implements Function0<Object>, Runnable {
    public final int action;
    public final IncomingCallActivity activity;

    public IncomingCallAction(IncomingCallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /** As an observer of CallManager (kind 0). */
    @Override
    public final void run() {
        invoke();
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                CallEntry entry = CallManager.getCall(activity.callId);
                // A missing entry gives null, which also differs from RINGING, so an ended or
                // removed call closes the screen.
                if ((entry != null ? entry.state : null) != CallState.RINGING) {
                    activity.finish();
                } else {
                    activity.setContentView(activity.buildContentView(entry));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Context applicationContext = activity.getApplicationContext();
                CallManager.declineCall(applicationContext, activity.callId);
                activity.finish();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Context applicationContext = activity.getApplicationContext();
                // Passing false stops answerCall from starting the answer intent itself, so it is
                // started once, from the activity, even if answerCall returned early.
                CallManager.answerCall(applicationContext, activity.callId, false);
                activity.startActivity(CallManager.createAnswerIntent(activity, activity.callId));
                activity.finish();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
