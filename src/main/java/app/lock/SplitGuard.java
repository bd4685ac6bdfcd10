/*
 * Serializes splits with process-wide static state and no locking, so the main-thread rule is what
 * keeps held and the queue consistent.
 */
package app.lock;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function0;

/**
 * Lets one split run at a time. start runs the action at once when no split holds the guard, else
 * queues it; release hands the guard to the next queued action, or frees it. Both are called on
 * the main thread.
 */
public final class SplitGuard {
    private static boolean held;
    private static final ArrayDeque<Function0> waiting = new ArrayDeque<>();

    private SplitGuard() {
    }

    public static void start(Function0 action) {
        if (held) {
            waiting.add(action);
            return;
        }
        held = true;
        action.invoke();
    }

    public static void release() {
        Function0 next = waiting.poll();
        if (next == null) {
            held = false;
            return;
        }
        // The guard passes straight to the next action while held stays true; every started action
        // must call release once, or queued actions never run.
        next.invoke();
    }
}
