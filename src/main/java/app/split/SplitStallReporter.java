/*
 * Builds and delivers a diagnostic message when a split export stalls or times out. It probes the
 * source length, works out the segment length, logs the message under the SplitVideo tag and posts
 * it on the handler for the callback. stalled chooses between the "stalled ... with no progress"
 * and "timed out" wording.
 */
package app.split;

import android.os.Handler;

import app.tasks.TaskRunnable;

import kotlin.jvm.functions.Function1;

import app.logging.AppLog;

public final class SplitStallReporter implements Runnable {
    public final boolean stalled;
    public final long timeoutSeconds;
    public final double progress;
    public final Handler handler;
    public final VideoSplitter splitter;
    public final String inputPath;
    public final Long endMs;
    public final long startMs;
    public final String half;
    public final long splitUs;
    public final String mimeType;
    public final boolean enableAudio;
    public final Function1 callback;

    public SplitStallReporter(boolean stalled, long timeoutSeconds, double progress, Handler handler, VideoSplitter splitter, String inputPath, Long endMs, long startMs, String half, long splitUs, String mimeType, boolean enableAudio, Function1 callback) {
        this.stalled = stalled;
        this.timeoutSeconds = timeoutSeconds;
        this.progress = progress;
        this.handler = handler;
        this.splitter = splitter;
        this.inputPath = inputPath;
        this.endMs = endMs;
        this.startMs = startMs;
        this.half = half;
        this.splitUs = splitUs;
        this.mimeType = mimeType;
        this.enableAudio = enableAudio;
        this.callback = callback;
    }

    @Override
    public final void run() {
        long totalUs = this.splitter.probeDurationMs(this.inputPath);
        Long endMs = this.endMs;
        // An explicit endMs gives endMs - startMs. Without one, the probed total minus startMs is
        // used: total 10000 and start 2000 give 8000. A non-positive total gives -1, which
        // describe prints as "?".
        long segmentUs = endMs != null ? endMs.longValue() - this.startMs : (totalUs > 0 ? totalUs - this.startMs : -1);
        String mimeType = this.mimeType;
        if (mimeType == null) {
            // A null MIME type is reported as "source".
            mimeType = "source";
        }
        SplitExportDiagnostics diagnostics = new SplitExportDiagnostics(segmentUs, this.splitUs, totalUs, this.half, mimeType, this.enableAudio);
        String message = this.stalled ? "Split export stalled after " + this.timeoutSeconds + "s with no progress " + diagnostics.describe(this.progress) : "Split export timed out after " + this.timeoutSeconds + "s " + diagnostics.describe(this.progress);
        AppLog.log("SplitVideo", message);
        this.handler.post(new TaskRunnable(15, this.callback, message));
    }
}
