/*
 * Tears down a running render in a fixed order. It raises the shared cancelled flag, drops pending
 * handler work and cancels the current export session. It then releases the intermediate file
 * lists and deletes the output file when no output path was configured. Last, it passes a
 * CancellationException to onCancel. The file lists come through shared references, so their
 * contents are read when the task runs, not when it is built.
 */
package app.export

import android.os.Handler
import app.render.RenderConfig
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Cancels a running render: stops polling, cancels the transformer, removes the
 * intermediate files and reports the cancellation.
 */
class RenderCancelTask(
    val cancelled: AtomicBoolean,
    val handler: Handler,
    val transformerRef: AtomicReference<ExportSession?>,
    val workerQueue: io.sentry.android.core.internal.util.l_2,
    val session: app.export.RenderSession,
    val pendingFiles: AtomicReference<Any?>,
    val reversedFiles: Ref.ObjectRef<*>,
    val transitionFiles: Ref.ObjectRef<*>,
    val tempFiles: Ref.ObjectRef<*>,
    val config: app.render.RenderConfig,
    val outputFileRef: AtomicReference<File?>,
    val onCancel: (CancellationException) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // The flag is set before anything is torn down, so code that checks it can stop before the
        // session and files go away.
        cancelled.set(true)
        handler.removeCallbacksAndMessages(null)
        // The session reference can still be empty if cancel runs before a session was stored; the
        // ?. call then skips it.
        transformerRef.get()?.cancel()
        workerQueue.q()
        app.export.RenderSession.cleanUp(pendingFiles.get() as List<String>)
        session.transcoder.clean(reversedFiles.element as Collection<String>)
        for (path in transitionFiles.element as Collection<String>) {
            // Exceptions for a single path are swallowed, so one bad file does not stop the rest
            // of the cleanup or the onCancel call.
            try {
                val section = File(path)
                if (section.exists() && section.name.startsWith("reversed_", false)) {
                    section.delete()
                }
            } catch (ignored: Exception) { }
        }
        for (path in tempFiles.element as Collection<String>) {
            // Errors are swallowed here for the same reason as the loop above.
            try {
                val section = File(path)
                if (section.exists() && section.name.startsWith("transition_", false)) {
                    section.delete()
                }
            } catch (ignored: Exception) { }
        }
        if (config.outputPath == null) {
            outputFileRef.get()?.delete()
        }
        // onCancel always runs last, after every cleanup step has been tried.
        onCancel.invoke(CancellationException("Render canceled"))
    }
}
