package bc;

import app.camera.quirks.DeferredProvider;
import app.export.ExportSession;

import j6.StopMotionRequest;

import java.io.File;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import video.editor.SplitErrorMapper;
import video.transcode.ContextHolder;

/**
 * Cancels a stop-motion export on the handler's thread: stops the session, if one was started,
 * runs the cleanup, deletes the temporary output (when the request names no output path) and
 * reports the cancellation.
 */
public final class CompletionTask implements Runnable {
    public final ContextHolder contextHolder;
    public final DeferredProvider cleanup;
    public final StopMotionRequest request;
    public final SplitErrorMapper errorCallback;
    public final AtomicReference sessionRef;
    public final File outputFile;

    public CompletionTask(ContextHolder contextHolder, DeferredProvider cleanup, StopMotionRequest request, SplitErrorMapper errorCallback, AtomicReference sessionRef, File outputFile) {
        this.contextHolder = contextHolder;
        this.cleanup = cleanup;
        this.request = request;
        this.errorCallback = errorCallback;
        this.sessionRef = sessionRef;
        this.outputFile = outputFile;
    }

    @Override
    public void run() {
        ExportSession session = (ExportSession) sessionRef.getAndSet(null);
        if (session != null) {
            session.cancel();
        }
        cleanup.invoke();
        if (request.outputPath == null) {
            outputFile.delete();
        }
        errorCallback.invoke(new CancellationException("Stop-motion export cancelled"));
    }
}
