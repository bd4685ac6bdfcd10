package video.editor;

import java.util.LinkedHashMap;

import app.camera.pipeline.CaptureSession;
import app.camera.quirks.DeferredProvider;
import app.tasks.TaskRunner;
import requests.ErrorDetails;
import requests.MethodResult;
import tasks.CallState;

/** One native video-editor task and the state used to reply to it. */
public final class VideoTask {
    public final SourceLoader plugin;
    public final String taskName;
    public final MethodResult request;
    public final CaptureSession dispatcher;
    public final SessionState session;
    public final CallState completion;
    public final String defaultName;

    public VideoTask(SourceLoader plugin, String taskName, MethodResult request, CaptureSession dispatcher, SessionState session, CallState completion, String defaultName) {
        this.plugin = plugin;
        this.taskName = taskName;
        this.request = request;
        this.dispatcher = dispatcher;
        this.session = session;
        this.completion = completion;
        this.defaultName = defaultName;
    }

    /** Reports a failure; when bit 2 of {@code mask} is set, the default name is used as message. */
    public static void fail(VideoTask task, Throwable throwable, String message, int mask) {
        // Mask 3 or 2 uses defaultName. Mask 1 or 0 keeps the given message.
        String finalMessage = (mask & 2) != 0 ? task.defaultName : message;
        // The details are built here on the calling thread, before completion takes over.
        LinkedHashMap details = ErrorDetails.toMap(throwable, null);
        CallState completion = task.completion;
        SourceLoader plugin = task.plugin;
        completion.execute(new FailureReport(task, finalMessage, throwable, plugin, details));
    }


    /** Closes the completion state once and posts the result handling to the main handler. */
    public final void complete(Object editorOutput) {
        CallState callState = this.completion;
        // Only the first call closes the closeable and posts the output. Later calls do nothing.
        if (callState.closed.compareAndSet(false, true)) {
            callState.closeable.close();
            SourceLoader plugin = this.plugin;
            plugin.mainHandler.post(new TaskRunner(this, plugin, editorOutput, 27));
        }
    }


    /** Posts a progress update for this task to the main handler. */
    public final void reportProgress(double progress) {
        DeferredProvider provider = new DeferredProvider(18, this);
        // Each call posts its own update. Nothing here merges or skips frequent calls.
        plugin.mainHandler.post(new ConditionalProgressRunnable(session, provider, plugin, taskName, progress));
    }
}
