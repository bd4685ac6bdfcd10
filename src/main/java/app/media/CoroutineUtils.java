/*
 * Hands a task's CallState to a block and returns the block's result unchanged, on the calling
 * thread.
 */
package app.media;

import kotlin.jvm.functions.Function1;

import tasks.CallState;

/** Runs a video-editor task's start. */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Runs block with the task's completion state; returns what block returns. */
    public static Object run(CallState state, Function1 block) {
        return block.invoke(state);
    }
}
