/*
 * Cancels a recording by setting the canceled and stopped flags, then posting a BackgroundTask of
 * kind 1 to the handler. The task carries the shared flags, callback, error reference, order flag
 * and output file.
 */
package app.audio

import android.os.Handler
import app.camera.quirks.BackgroundTask
import app.audio.model.Cancellable
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class RecordingCanceller(
    val canceled: AtomicBoolean,
    val stopped: AtomicBoolean,
    val handler: Handler,
    val paused: AtomicBoolean,
    val finished: AtomicBoolean,
    val onDone: Function1<*, *>,
    val errorRef: AtomicReference<*>,
    val completionOrder: Ref.BooleanRef,
    val outputFile: File
) : Cancellable {

    override fun cancel() {
        canceled.set(true)
        stopped.set(true)
        // The flags are set before the post, so the posted task starts with stopped already true.
        handler.post(BackgroundTask(paused, finished, stopped, onDone, errorRef, completionOrder, outputFile, 1))
    }
}
