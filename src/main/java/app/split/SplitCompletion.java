/*
 * Finishes a split only once. The first invoke flips completed, marks the split stopped, drops any
 * pending handler callback and releases the split guard if this split held it. It then reports
 * full progress and the two output paths. Later calls find completed already true and do nothing.
 */
package app.split;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

import runtime.UnitValue;

import app.lock.SplitGuard;

import util.Indexes;

import video.editor.CompletionNotifierFour;
import video.editor.ProgressNotifierFour;

public final class SplitCompletion implements Function0 {
    public final String outputPath;
    public final String tempPath;
    public final AtomicBoolean completed;
    public final AtomicBoolean stopped;
    public final ProgressNotifierFour progressNotifier;
    public final CompletionNotifierFour completionNotifier;
    public final AtomicReference pendingTask;
    public final Handler handler;
    public final AtomicBoolean guard;

    public SplitCompletion(String outputPath, String tempPath, AtomicBoolean completed, AtomicBoolean stopped, ProgressNotifierFour progressNotifier, CompletionNotifierFour completionNotifier, AtomicReference pendingTask, Handler handler, AtomicBoolean guard) {
        this.outputPath = outputPath;
        this.tempPath = tempPath;
        this.completed = completed;
        this.stopped = stopped;
        this.progressNotifier = progressNotifier;
        this.completionNotifier = completionNotifier;
        this.pendingTask = pendingTask;
        this.handler = handler;
        this.guard = guard;
    }

    @Override
    public final Object invoke() {
        // The list holds outputPath first, then tempPath, and is handed to the completion listener
        // in that order.
        List completedFiles = Indexes.listOf(new String[]{this.outputPath, this.tempPath});
        // compareAndSet makes a second invoke, or one racing this one, skip every step below.
        if (this.completed.compareAndSet(false, true)) {
            this.stopped.set(true);
            Runnable task = (Runnable) this.pendingTask.getAndSet(null);
            if (task != null) {
                this.handler.removeCallbacks(task);
            }
            // The guard flag is cleared before SplitGuard.release, so release runs at most once
            // for this flag even if another path also checks it.
            if (this.guard.compareAndSet(true, false)) {
                SplitGuard.release();
            }
            this.progressNotifier.invoke(1.0);
            this.completionNotifier.invoke(completedFiles);
        }
        return UnitValue.INSTANCE;
    }
}
