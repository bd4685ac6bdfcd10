/*
 * SplitStartTask posts this to the handler once the source duration has been probed, and it
 * decides whether the split can start. It does nothing if the split is already completed. It fails
 * the split with an IllegalArgumentException when the position lies at or beyond a positive
 * duration. Otherwise it builds a SplitPhaseAction from all captured state and hands it to
 * SplitGuard.start.
 */
package app.split;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.Utils;

import app.lock.SplitGuard;

import video.editor.CompletionNotifierFour;
import video.editor.ProgressNotifierFour;
import video.editor.SplitErrorMapper;

public final class SplitRunnable implements Runnable {
    public final AtomicBoolean completed;
    public final long durationUs;
    public final long positionUs;
    public final AtomicBoolean stopped;
    public final AtomicReference pendingTask;
    public final SplitErrorMapper errorMapper;
    public final AtomicReference callbackRef;
    public final Handler handler;
    public final AtomicBoolean guard;
    public final VideoSplitter splitter;
    public final String inputPath;
    public final String outputPath;
    public final String tempPath;
    public final Integer quality;
    public final boolean reencode;
    public final long trimStartMs;
    public final long trimEndMs;
    public final ProgressNotifierFour progressNotifier;
    public final String sessionId;
    public final CompletionNotifierFour completionNotifier;

    public SplitRunnable(AtomicBoolean completed, long durationUs, long positionUs, AtomicBoolean stopped, AtomicReference pendingTask, SplitErrorMapper errorMapper, AtomicReference callbackRef, Handler handler, AtomicBoolean guard, VideoSplitter splitter, String inputPath, String outputPath, String tempPath, Integer quality, boolean reencode, long trimStartMs, long trimEndMs, ProgressNotifierFour progressNotifier, String sessionId, CompletionNotifierFour completionNotifier) {
        this.completed = completed;
        this.durationUs = durationUs;
        this.positionUs = positionUs;
        this.stopped = stopped;
        this.pendingTask = pendingTask;
        this.errorMapper = errorMapper;
        this.callbackRef = callbackRef;
        this.handler = handler;
        this.guard = guard;
        this.splitter = splitter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.tempPath = tempPath;
        this.quality = quality;
        this.reencode = reencode;
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        this.progressNotifier = progressNotifier;
        this.sessionId = sessionId;
        this.completionNotifier = completionNotifier;
    }


    @Override
    public final void run() {
        // Returning early when completed is set keeps a finished split from being started again.
        if (this.completed.get()) return;
        long durationUs = this.durationUs;
        long positionUs = this.positionUs;

        // A duration of 0 or less skips the range check entirely. E.g. durationUs 10,000,000 with
        // positionUs 12,000,000 fails with "Split position 12000000us is outside the video
        // duration (10000000us)". A position equal to the duration also fails.
        if (durationUs > 0 && positionUs >= durationUs){
            VideoSplitter.failSplit(this.completed, this.stopped, this.pendingTask, this.errorMapper, this.callbackRef, this.handler, this.guard, new IllegalArgumentException(Utils.appendLong(Utils.newBuilderLong("Split position ", positionUs, "us is outside the video duration ("), durationUs, "us)")));
            return;
        }
        // positionUs / 1000 truncates to milliseconds, so 2,500,700 becomes 2500; every other
        // argument passes through unchanged.
        SplitPhaseAction splitPhaseAction = new SplitPhaseAction( this.guard, this.completed, this.splitter, this.inputPath, this.positionUs / 1000, this.outputPath, this.tempPath, this.quality, this.reencode, this.handler, this.trimStartMs, this.trimEndMs, this.stopped, this.pendingTask, this.callbackRef, this.progressNotifier, this.sessionId, this.completionNotifier, this.errorMapper);
        SplitGuard.start(splitPhaseAction);
    }
}
