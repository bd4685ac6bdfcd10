/*
 * Bundles many small deferred jobs into one Runnable: kind picks a branch, and first and second
 * are cast to whatever that branch needs, so a mismatched pairing fails with a ClassCastException
 * only when run is called, not at construction. The branches deliver values to consumers and
 * Flutter method-channel results, forward media metrics events, finish a scheduled job, set up and
 * tear down camera preview surfaces, update queue and connection-pool bookkeeping, time out or
 * decline calls, and dispose coroutine handles. The runnable keeps no state of its own, and each
 * branch works only on the objects passed in.
 */
package app.callbacks

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.util.Log
import android.view.Surface

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import app.camera.pipeline.TaggedCallback
import app.camera.quirks.DataEvent
import app.camera.quirks.EventWrapper
import app.camera.quirks.ExecutorTask
import app.camera.quirks.FrameInfo
import app.camera.quirks.ListenerHolder
import app.camera.quirks.SessionConfig

import app.camera3.CaptureListener
import app.camera3.CaptureRequest2

import app.calls.CallAction
import app.calls.CallEntry
import app.calls.CallManager
import app.calls.CallState

import app.call.notify.CallNotifications

import app.dispatch.CameraPreview
import app.dispatch.CameraSurfaceCallback

import app.tasks2.ThreadGuard
import app.timeline.ConnectionPool

import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.DisposableHandle as ScopeHandle

import util.ResultConsumer
import channel.ChannelResultHolder
import processing.SurfaceSupplier
import metrics.MetricsReporter
import preview.PreviewController
import preview.RendererTarget
import preview.SurfaceCallback
import androidx.camera.core.processing.util.GLUtils
import queue.QueueItem
import queue.QueueState
import core.Owner
import usecase.ConfigHolder

/** Runs one of several deferred actions, selected by [kind], on [first] and [second]. */
class TaskRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    @Suppress("UNCHECKED_CAST", "unnecessary_safe_call", "SENSELESS_COMPARISON")
    override fun run() {
        // Each kind from 0 to 25 has its own branch, and any other value falls through to the
        // final else branch.
        when (kind) {
            0 -> {
                (first as ResultConsumer).accept(second as DataEvent)
            }
            1 -> {
                this@TaskRunnable.first as ChannelResultHolder
                // The double-bang throws a NullPointerException if the holder's result is null, so
                // the value is never silently dropped.
                this@TaskRunnable.first.result!!.success(second)
            }
            2 -> {
                // Kinds 2 to 6 hand the reporter and one media metrics event to a matching
                // MetricsReporter function, and only the event type differs between them.
                MetricsReporter.reportTrackChange(this@TaskRunnable.first as MetricsReporter, second as TrackChangeEvent)
            }
            3 -> {
                MetricsReporter.reportNetworkEvent(this@TaskRunnable.first as MetricsReporter, second as NetworkEvent)
            }
            4 -> {
                MetricsReporter.reportPlaybackError(this@TaskRunnable.first as MetricsReporter, second as PlaybackErrorEvent)
            }
            5 -> {
                MetricsReporter.reportPlaybackMetrics(this@TaskRunnable.first as MetricsReporter, second as PlaybackMetrics)
            }
            6 -> {
                MetricsReporter.reportPlaybackState(this@TaskRunnable.first as MetricsReporter, second as PlaybackStateEvent)
            }
            7 -> {
                val service: JobService = this@TaskRunnable.first as JobInfoSchedulerService
                val parameters = second as JobParameters
                // Passing false to jobFinished tells the scheduler the job is done and should not
                // be rescheduled.
                service.jobFinished(parameters, false)
            }
            8 -> {
                this@TaskRunnable.first as CaptureSessionHolder
                second as CameraCaptureSession
                // Reports an aborted capture sequence on the given session through the holder's
                // callback, and throws if that callback is null.
                this@TaskRunnable.first.callback!!.onCaptureSequenceAborted(second, -1)
            }
            9 -> {
                (first as CaptureListener).onRequestCreated(second as CaptureRequest2)
            }
            10 -> {
                this@TaskRunnable.first as Surface
                second as SurfaceTexture
                // The Surface is released before the SurfaceTexture it wraps.
                this@TaskRunnable.first.release()
                second.release()
            }
            11 -> {
                this@TaskRunnable.first as ThreadGuard
                second as Runnable
                val mIsMainThread: ThreadLocal<Boolean> =
                    this@TaskRunnable.first.running
                // The thread-local flag is true only while second runs on this thread, and it is
                // removed in finally so that an exception from second cannot leave the flag set
                // for later work on the same thread.
                mIsMainThread.set(true)
                Unit
                try {
                    second.run()
                    Unit
                } finally {
                    mIsMainThread.remove()
                }
            }
            12 -> {
                val controller = this@TaskRunnable.first as PreviewController
                second as RendererTarget
                // Asks the target for a surface that runs on the controller's executor, then adds
                // it to the controller's config and records it under the target so it can be found
                // again for that target.
                val build = second.createSurface(
                    controller.executor,
                    SurfaceSupplier(
                        1,
                        controller,
                        second
                    )
                )

                val previewConfig = controller.config

                previewConfig.addOutputSurface(build)

                controller.outputSurfaces.put(second, build)
            }
            13 -> {
                val preview = second as FrameInfo
                val controller = this@TaskRunnable.first as PreviewController
                // Counts each input frame handed to the controller before its surface is set up.
                controller.inputCount++
                val previewConfig = controller.config
                val ss = preview.resolution

                // Both checks throw before any SurfaceTexture is created if the config is not
                // initialized or this code is not on the config's GL thread.
                GLUtils.checkInitializedOrThrow(previewConfig.initialized, true)
                GLUtils.checkGlThreadOrThrow(previewConfig.glThread)

                @Suppress("NAME_SHADOWING")
                var id: Int = previewConfig.textureId
                @Suppress("NAME_SHADOWING")
                val tx = SurfaceTexture(id)
                // The default buffer size follows the frame's resolution; for example, a 1920x1080
                // frame gets a 1920x1080 buffer.
                tx.setDefaultBufferSize(ss.width, ss.height)

                val surface = Surface(tx)

                val executor = controller.executor

                val c = TaggedCallback(22, controller, preview)

                // Register the listener and pick up any info that is already pending.
                val holder: ListenerHolder? = synchronized(preview.lock)
                {
                    // The listener, its executor and the read of currentInfo all happen under the
                    // same lock, so info that arrives at the same moment is neither lost nor
                    // delivered twice by this path.
                    preview.infoListener = c
                    preview.infoExecutor = executor

                    preview.currentInfo
                }
                holder?.run {
                    // Info that was already pending is delivered once to the new listener on the
                    // controller's executor.
                    executor.execute(
                        ExecutorTask(
                            c,
                            this,
                            0
                        )
                    )
                }
                // The frame receives the new surface, and the SurfaceCallback gets the texture and
                // surface it may need to release later.
                preview.provideSurface(
                    surface,
                    controller.executor,
                    SurfaceCallback(
                        controller,
                        preview,
                        tx,
                        surface
                    )
                )

                // Frame-available events go to the controller on its GL handler's thread.
                tx.setOnFrameAvailableListener(
                    controller,
                    controller.glHandler
                )
            }
            14 -> {
                this@TaskRunnable.first as RendererTarget
                second as AtomicReference<*>
                (second.get() as ResultConsumer).accept(EventWrapper(this@TaskRunnable.first))
            }
            15 -> {
                val preview = this@TaskRunnable.first as CameraPreview
                val frame = second as FrameInfo
                preview.inputCount++
                val previewConfig = preview.config
                val isFront = frame.isFront
                val ss = frame.resolution
                GLUtils.checkInitializedOrThrow(previewConfig.initialized, true)
                GLUtils.checkGlThreadOrThrow(previewConfig.glThread)
                // The front or back texture id is chosen from the frame's isFront flag.
                val id = if (isFront) previewConfig.frontTextureId else previewConfig.backTextureId
                @Suppress("NAME_SHADOWING")
                val tx = SurfaceTexture(id)
                tx.setDefaultBufferSize(ss.width, ss.height)

                val surface = Surface(tx)

                frame.provideSurface(
                    surface,
                    preview.executor,
                    CameraSurfaceCallback(
                        preview,
                        tx,
                        surface
                    )
                )

                // Only the back texture drives frame callbacks.
                if (isFront) {
                    preview.frontTexture = tx
                } else {
                    preview.backTexture = tx
                    tx.setOnFrameAvailableListener(preview, preview.glHandler)
                }
            }
            16 -> {
                // Same steps as kind 12, except the surface supplier is built with 2 and the
                // camera preview as its owner.
                val ctr = (first as CameraPreview)
                second as RendererTarget
                val build = second.createSurface(
                    ctr.executor,
                    SurfaceSupplier(
                        2,
                        ctr,
                        second
                    )
                )

                val previewConfig = ctr.config

                previewConfig.addOutputSurface(build)

                ctr.outputSurfaces.put(second, build)
            }
            17 -> {
                first as QueueItem
                second as QueueState
                // The state's action runs first, then the new state is stored, and only then is
                // onStateChanged run, so the state-change hook already sees the new state.
                second.action.run()
                first.state = second
                first.onStateChanged.run()
            }
            18 -> {
                val cp = first as ConnectionPool
                val tl = second as QueueItem
                // Every step runs while holding the pool's lock, so pending, finished and entries
                // change together.
                synchronized(cp) {
                    // Only tl is dispatched; items that finished before were dispatched then.
                    cp.pending.remove(tl)
                    cp.finished.add(tl)
                    // A null anywhere in the state, ref or target chain makes this test true; for
                    // example, with a null state the key is also null, so nothing is removed from
                    // entries.
                    if (tl.state?.ref?.target?.isRetained() != true)
                        if (tl.state?.key() != null)
                            cp.entries.remove(tl.state?.key())

                    cp.dispatch(tl)
                }
            }
            19 -> {
                (first as MethodChannel.Result)
                second as Map<*, *>
                // Sends the map as the successful result.
                first.success(second)
            }
            20 -> {
                (first as MethodChannel.Result)
                second as File
                // Only the file's path string is sent back.
                first.success(second.path)
            }
            21 -> {
                val work = first as () -> Any?
                val result = second as MethodChannel.Result
                // success(true) is sent only after work returns; any Exception it throws is
                // reported as the error code photo_save with no message or details.
                try {
                    work()
                    result.success(true)
                } catch (e: Exception) {
                    result.error("photo_save", null, null)
                }
            }
            22 -> {
                val am = this@TaskRunnable.first as Context
                val entry = second as CallEntry
                // Still the same call and still ringing: end it and report it as missed.
                if (CallManager.calls[entry.payload.callId] === entry &&
                    entry.state == CallState.RINGING
                ) {
                    CallManager.endCall(
                        5,
                        am,
                        entry.payload.callId
                    )
                    // The missed-call notification is shown only when the manager has no accepted
                    // call.
                    if (!CallManager.isAccepted) {
                        val info = entry.payload
                        CallNotifications.showMissedCallNotification(
                            am,
                            info.callId,
                            info.peerName,
                            info.video,
                            info.labels
                        )
                    }
                }
            }
            23 -> {
                // Posts the token as JSON to the given URL; failures are only logged.
                first as String?
                second as String
                var ex: Exception? = null
                try {
                    val url = java.net.URL(first)
                    val conn = (url.openConnection() as java.net.HttpURLConnection)
                    conn.requestMethod = "POST"
                    // The connect and read timeouts are 10 seconds each.
                    conn.connectTimeout = 10_000
                    conn.readTimeout = 10_000
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json")
                    // Backslashes are escaped before quotes; the other order would double the
                    // backslashes added for quotes. For example, a"b becomes "a\"b".
                    val body = "\"" +
                        second.replace("\\", "\\\\")
                            .replace("\"", "\\\"") +
                        "\""
                    conn.outputStream.use { os ->
                        os.write("""{"token":$body}""".toByteArray(Charsets.UTF_8))
                    }
                    val response = conn.responseCode
                    // Any status outside 200 to 299 is logged as a warning and not thrown.
                    if (response !in 200..299) {
                        Log.w(
                            "DemoCalls",
                            "call not declined: HTTP $response"
                        )
                    }
                    conn.disconnect()
                } catch (e: Exception) {
                    ex = e

                }
                // An exception from any step above, including a malformed URL, is logged here
                // instead of being thrown from run.
                if (ex != null)
                    Log.w(
                        "DemoCalls",
                        "call not declined: $ex"
                    )
            }
            24 -> {
                // Listeners receive the same action in list order, and an exception from one of
                // them stops the rest.
                for (listener in (first as List<(CallAction) -> Unit>)) {
                    listener(
                        second as CallAction
                    )
            } }
            25 -> {
                val child1 = (this@TaskRunnable.first as Ref.ObjectRef<*>).element as ScopeHandle?
                val child2 = (second as Ref.ObjectRef<*>).element as ScopeHandle?
                child1?.dispose()
                child2?.dispose()
            } else -> {
                first as ConfigHolder?
                second as SessionConfig

                val usecaseCompanions: kotlin.collections.MutableSet<Any?> = HashSet()

                if (first != null)
                    usecaseCompanions.addAll(first.items)

                second.owner as Owner
            }
        }
    }
}
