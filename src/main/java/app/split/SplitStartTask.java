/*
 * Starts a split. It probes the input's duration through the splitter, then posts a SplitRunnable
 * carrying that duration and all captured split state to the handler. Posting moves the range
 * check and the actual start onto the handler's thread, whichever thread ran this task.
 */
package app.split;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import video.editor.CompletionNotifierFour;
import video.editor.ProgressNotifierFour;
import video.editor.SplitErrorMapper;

public final class SplitStartTask implements Runnable {
    public final VideoSplitter splitter;
    public final String inputPath;
    public final Handler handler;
    public final AtomicBoolean completed;
    public final long positionUs;
    public final AtomicBoolean stopped;
    public final AtomicReference pendingTask;
    public final SplitErrorMapper errorMapper;
    public final AtomicReference callbackRef;
    public final AtomicBoolean guard;
    public final String outputPath;
    public final String tempPath;
    public final Integer quality;
    public final boolean reencode;
    public final long trimStartMs;
    public final long trimEndMs;
    public final ProgressNotifierFour progressNotifier;
    public final String sessionId;
    public final CompletionNotifierFour completionNotifier;

    /**
     * The stoptime argument is stored as trimEndMs. Both trim values and the split position in
     * microseconds go to SplitRunnable unchanged.
     */
    public SplitStartTask(AtomicBoolean completed, AtomicBoolean stopped, VideoSplitter splitter, String inputPath, long positionUs, String outputPath, String tempPath, Integer quality, boolean reencode, Handler handler, long trimStartMs, long stoptime, AtomicBoolean guard, AtomicReference pendingTask, AtomicReference callbackRef, ProgressNotifierFour progressNotifier, String sessionId, CompletionNotifierFour completionNotifier, SplitErrorMapper errorMapper) {
        this.splitter = splitter;
        this.inputPath = inputPath;
        this.handler = handler;
        this.completed = completed;
        this.positionUs = positionUs;
        this.stopped = stopped;
        this.pendingTask = pendingTask;
        this.errorMapper = errorMapper;
        this.callbackRef = callbackRef;
        this.guard = guard;
        this.outputPath = outputPath;
        this.tempPath = tempPath;
        this.quality = quality;
        this.reencode = reencode;
        this.trimStartMs = trimStartMs;
        this.trimEndMs = stoptime;
        this.progressNotifier = progressNotifier;
        this.sessionId = sessionId;
        this.completionNotifier = completionNotifier;
    }


    @Override
    public final void run() {
        // The probe's result becomes SplitRunnable's durationUs. SplitRunnable compares it with
        // positionUs and skips that check when it is 0 or less.
        long durationUs = this.splitter.probeDurationMs(this.inputPath);
        // A new SplitRunnable is built on each run, so every posted task carries the duration from
        // its own probe.
        this.handler.post(new SplitRunnable(this.completed, durationUs, this.positionUs, this.stopped, this.pendingTask, this.errorMapper, this.callbackRef, this.handler, this.guard, this.splitter, this.inputPath, this.outputPath, this.tempPath, this.quality, this.reencode, this.trimStartMs, this.trimEndMs, this.progressNotifier, this.sessionId, this.completionNotifier));
    }

}
