/*
 * Runs one frame extraction. It loads the frame timestamps, sets up a FrameResizer behind a
 * FrameCollector sized to that timestamp count, and asks the FrameService for the frames. The
 * returned handle is stored in requestRef. The cancel and failure states are read and set through
 * the two shared AtomicBooleans.
 */
package app.frames

import app.export.DispatchingCallback
import app.request.FrameRequest
import app.render.RequestHandle
import app.thumbnail.FrameService
import app.thumbnail.TaskRunner
import callbacks.LambdaWrapper
import collecting.FrameCollector
import decoding.FrameExtractor
import extraction.ExtractParams
import handlers.DeliveryHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import video.editor.TaskBinding

/** Work run by a frame extraction stream. */
class FrameExtractionJob(
    val canceled: AtomicBoolean,
    val source: FrameExtractor,
    val params: ExtractParams,
    val requestRef: AtomicReference<RequestHandle>,
    val sink: TaskBinding,
    val failed: AtomicBoolean,
    val options: TaskRunner,
    val errorHandler: DispatchingCallback,
) {
    fun run() {
        try {
            // Checked before loading, so a stream that is already canceled loads no frame times.
            if (canceled.get()) throw CancellationException("Frame stream was canceled")
            val times = FrameExtractor.loadFrameTimes(source, params)
            // Checked again after loading, so a cancel set during the load stops the job before
            // any frame request is made.
            if (canceled.get()) throw CancellationException("Frame stream was canceled")
            // Shared with the resizer; it stays null until the first delivered frame sets the
            // output size.
            val sizeRef = Ref.ObjectRef<Pair<Int, Int>?>()
            val size = times.size
            val resizer = FrameResizer(sizeRef, times, sink)
            val collector = FrameCollector(size, resizer)
            // If the service is another type, this cast throws, and the catch below reports it
            // like any other failure.
            val service = source.service as FrameService
            val request = FrameRequest(
                params.uri,
                params.mime,
                params.codec,
                "contain",
                "luma",
                0,
                params.width,
                params.height,
                times,
                null,
                params.maxFrames,
            )
            val frameCallback = LambdaWrapper(4, collector)
            val handle = service.requestFrames(
                request,
                frameCallback,
                DeliveryHandler(collector, failed, options, 3),
                FailureReporter(failed, errorHandler),
            )
            requestRef.set(handle)
            // If cancel was set while requestFrames ran, the request is canceled right after its
            // handle is stored.
            if (canceled.get()) handle.onCancel.invoke()
        } catch (e: Exception) {
            // compareAndSet lets only the first failure reach errorHandler. A
            // CancellationException thrown above is also reported here. The same flag is passed to
            // DeliveryHandler and FailureReporter.
            if (failed.compareAndSet(false, true)) errorHandler.invoke(e)
        }
    }
}
