/*
 * Polls the export session every 200 ms on the handler and forwards its progress as a 0..1
 * fraction. It ends the render with an error when progress stops rising while the session counts
 * as running. Each run reposts itself until it sees the cancelled flag, loses the race for the
 * finished flag, or handles a stall. The stall tracker keeps the highest progress seen, the uptime
 * when it was reached and the allowed idle window. The stall branch continues only if it is the
 * one that flips finished from false to true.
 */
package app.export

import android.os.Handler
import android.os.SystemClock
import app.timeline.SampleCursor
import app.render.RenderConfig
import lang.ObjectUtils
import app.logging.AppLog
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Self-rescheduling 200ms watchdog that detects encoder stalls by tracking
 * the [SampleCursor] cursor. If the progress doesn't advance for a
 * progress-dependent window (three times the average time per percent, min 20s),
 * the render is declared stalled and terminated.
 *
 * Also forwards progress updates to the callback.
 */
class StallWatchdog(
    val cancelled: AtomicBoolean,
    val transformerRef: Ref.ObjectRef<ExportSession?>,
    val progressHolder: ProgressInfo,
    val onProgress: (Double) -> Unit,
    val handler: Handler,
    val finished: AtomicBoolean,
    val workerQueue: io.sentry.android.core.internal.util.l_2,
    session: app.export.RenderSession,
    val pendingFiles: AtomicReference<List<String>?>,
    val config: RenderConfig,
    val outputFile: File,
    val onError: (Exception) -> Unit,
) : Runnable {

    /**
     * Starts from the uptime at construction. Every time stored in it comes from
     * SystemClock.uptimeMillis, so all its values are milliseconds.
     */
    val stallTracker = SampleCursor(
        SystemClock.uptimeMillis(),
    )

    override fun run() {
        // Returning without reposting ends the polling loop for good.
        if (cancelled.get()) return

        val transformer = transformerRef.element
        if (transformer == null) {
            ObjectUtils.throwUninitialized("transformer")
            throw NullPointerException()
        }
        val status = transformer.pollProgress(progressHolder)
        val snapshotUs = SystemClock.uptimeMillis()
        val sampleProgress = progressHolder.progress
        // Negative progress is treated as unavailable: it is neither forwarded nor used to move
        // the tracker.
        if (sampleProgress >= 0) {
            onProgress(sampleProgress.toDouble() / 100.0)
        }
        // A poll status of 3 counts as not running; any other value counts as running.
        val running = status != 3

        val tracker = stallTracker
        // Only a strictly higher value resets the stall timer, so repeated equal progress keeps
        // counting as idle. The window is three times the average milliseconds per percent so far,
        // never below 20000. For example, 10% reached 100000 ms after start gives 100000*3/10 =
        // 30000. Reaching 50% after 60000 ms gives 3600, which is raised to 20000.
        if (sampleProgress >= 0 && sampleProgress > tracker.index) {
            tracker.index = sampleProgress
            tracker.cursorUs = snapshotUs
            val elapsed = snapshotUs - tracker.startUs
            tracker.windowUs = if (sampleProgress > 0) {
                Math.max(20000L, elapsed * 3 / sampleProgress)
            } else {
                20000L
            }
        }

        if (!running) {
            // Not running: the stall timer starts over.
            tracker.cursorUs = snapshotUs
        }

        // A stall needs both a running session and idle time since the last progress gain that
        // reaches the window.
        if (running && snapshotUs - tracker.cursorUs >= tracker.windowUs) {
            val lastProgress = if (sampleProgress < 0) 0 else sampleProgress
            // If finished was already set elsewhere, this run returns without reposting, so the
            // loop stops here too.
            if (!finished.compareAndSet(false, true)) return
            cancelled.set(true)

            // Cancel failures are swallowed so that cleanup and the error report still happen.
            try {
                val current = transformerRef.element
                if (current == null) {
                    ObjectUtils.throwUninitialized("transformer")
                    throw NullPointerException()
                }
                current.cancel()
            } catch (ignored: Exception) { }

            workerQueue.q()

            app.export.RenderSession.cleanUp(pendingFiles.get() as List<String>)
            // The output file is deleted only when no output path was configured.
            if (config.outputPath == null) {
                outputFile.delete()
            }

            // The seconds figure is the fixed 20, and progress is printed as a fraction, so 37
            // shows as 0.37. A null bitrate prints preset; otherwise the bitrate is divided by
            // 1000 and printed with kbps.
            val msg = String.format(
                Locale.US,
                "Render export stalled after %ds with no progress [progress=%.2f format=%s bitrate=%s]",
                20L,
                lastProgress / 100.toDouble(),
                config.outputFormat,
                config.bitrate?.let { "${it.toInt() / 1000}kbps" } ?: "preset"
            )
            AppLog.log("ProVideoEditor-Renderer", msg)
            onError(IllegalStateException(msg))
            return
        }

        // Reached on every path that did not return earlier, including while the session is not
        // running.
        handler.postDelayed(this, 200L)
    }
}
