/*
 * Cancels a split by sending a CancellationException with the message "Split canceled" through
 * VideoSplitter.failSplit. It uses the completion flags, pending task reference, handler and guard
 * captured at construction. It returns Unit, so it fits wherever a no-argument callback is
 * expected.
 */
package app.split;

import android.os.Handler;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

import runtime.UnitValue;

import video.editor.SplitErrorMapper;

public final class SplitCancelTask implements Function0 {
    public final AtomicBoolean completed;
    public final AtomicBoolean stopped;
    public final AtomicReference pendingTask;
    public final SplitErrorMapper errorMapper;
    public final AtomicReference callbackRef;
    public final Handler handler;
    public final AtomicBoolean guard;

    public SplitCancelTask(AtomicBoolean completed, AtomicBoolean stopped, AtomicReference pendingTask, SplitErrorMapper errorMapper, AtomicReference callbackRef, Handler handler, AtomicBoolean guard) {
        this.completed = completed;
        this.stopped = stopped;
        this.pendingTask = pendingTask;
        this.errorMapper = errorMapper;
        this.callbackRef = callbackRef;
        this.handler = handler;
        this.guard = guard;
    }

    @Override
    public final Object invoke() {
        // Cancellation goes down the same path as errors, so listeners see it as a failure whose
        // cause is a CancellationException.
        VideoSplitter.failSplit(this.completed, this.stopped, this.pendingTask, this.errorMapper, this.callbackRef, this.handler, this.guard, new CancellationException("Split canceled"));
        return UnitValue.INSTANCE;
    }
}
