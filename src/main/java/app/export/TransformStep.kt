/*
 * Starts the export session held in a Ref once the preceding work is done, then hands progress
 * tracking to a StallWatchdog posted on the handler. If the job was already cancelled or failed,
 * or starting throws, it releases the models through RenderSession.cleanUp instead.
 */
package app.export

import android.os.Handler
import app.render.RenderConfig
import io.sentry.android.core.internal.util.l_2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

class TransformStep(
    stopToken: l_2,
    cancelled: AtomicBoolean,
    failed: AtomicBoolean,
    rs: RenderSession,
    models: List<*>,
    transformer: Ref.ObjectRef<*>,
    composition: Composition,
    outputFile: File,
    settings: RenderConfig,
    onError: (Exception) -> Unit,
    handler: Handler,
    onSuccess: (Any?) -> Unit,
    cancelSignal: AtomicReference<*>
) : () -> Any? {

    @JvmField val stopToken: l_2 = stopToken
    @JvmField val cancelled: AtomicBoolean = cancelled
    @JvmField val failed: AtomicBoolean = failed
    @JvmField val rs: RenderSession = rs
    @JvmField val models: List<*> = models
    @JvmField val transformer: Ref.ObjectRef<*> = transformer
    @JvmField val composition: Composition = composition
    @JvmField val outputFile: File = outputFile
    @JvmField val settings: RenderConfig = settings
    @JvmField val onError: (Exception) -> Unit = onError
    @JvmField val handler: Handler = handler
    @JvmField val onSuccess: (Any?) -> Unit = onSuccess
    @JvmField val cancelSignal: AtomicReference<*> = cancelSignal

    override fun invoke(): Any? {
        (stopToken.Y as AtomicBoolean).set(true)
        if (!cancelled.get() && !failed.get()) {
            try {
                val instance = transformer.element
                if (instance == null) {
                    // A null transformer throws UninitializedPropertyAccessException, which the
                    // catch below handles like any other start failure.
                    Intrinsics.throwUninitializedPropertyAccessException("transformer")
                    throw NullPointerException()
                }
                (instance as ExportSession).start(composition, outputFile.absolutePath)
            } catch (exception: Exception) {
                // compareAndSet lets only the first failure clean up, delete an output file that
                // has no configured outputPath, and call onError. A later failure just returns.
                if (failed.compareAndSet(false, true)) {
                    cancelled.set(true)
                    stopToken.q()
                    RenderSession.cleanUp(models)
                    if (settings.outputPath == null) {
                        outputFile.delete()
                    }
                    onError(exception)
                }

                return Unit
            }

            // A fresh ProgressInfo goes to the watchdog along with the same flags, token and
            // callbacks.
            val progress = ProgressInfo()
            handler.post(
                StallWatchdog(
                    cancelled, transformer as Ref.ObjectRef<ExportSession?>, progress, onSuccess, handler, failed,
                    stopToken, rs, cancelSignal as AtomicReference<List<String>?>, settings, outputFile, onError
                )
            )
        } else {
            // When already cancelled or failed, resources are released but onError is not called
            // here.
            stopToken.q()
            RenderSession.cleanUp(models)
        }

        return Unit
    }
}
