/*
 * Defers one of many unrelated jobs until run() is called, picking the job by the integer kind and
 * reading its inputs from the three untyped slots first, second and third. Each branch casts those
 * slots back to the types that branch expects, so a slot filled with the wrong type fails with a
 * ClassCastException only when run() executes. The secondary constructors fix the slot order and,
 * for kinds 15, 21, 23 and 29, the kind too. Many branches do their work on the calling thread and
 * post the outcome to a Handler, so results reach callbacks on that handler's thread. Any kind
 * without its own branch, 29 included, takes the final function-invoking branch.
 */
package app.tasks

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.os.Handler
import android.os.Parcel
import android.view.View

import androidx.lifecycle.Observer
import com.google.common.base.Function

import app.async.TaskCompletion
import app.audio.AudioController
import app.callbacks.CancelCallback
import app.capture.CaptureCallback
import app.completers.CompletionHandle
import app.convert.FrameConverters
import app.decoders.DecoderInfo
import app.delivery.DeliveryBackend
import checks.Preconditions as Errors
import app.events.MessageLiveData
import app.export.DispatchingCallback
import app.export.StopCallback
import app.formats.TrackFormat
import app.frames.FrameRequest
import app.futures.PendingFuture
import app.futures.ResultFuture
import app.images.ImageHolder
import app.listeners.ResultListener
import video.editor.SourceLoader as MediaToolsHandler
import video.editor.VideoTask as PendingCommand
import app.output.OutputListener
import app.pipeline.PipelineKey
import app.pipeline.PipelineState
import app.playback.AudioTrackReleaser
import app.playback.PlaybackRenderer
import app.playback.PlaybackTask
import app.media2.DownloadHandler
import app.plugin.NotImplementedMarker
import app.media2.CodecHandler
import app.media2.ResultRunnable
import app.registry.EntryProcessor
import app.replies.ReplyTask
import requests.MethodResult as PendingRequest
import app.scheduling.EventScheduler
import app.session.ResultHolder
import app.session.SessionController
import app.session.SessionEntry
import app.shared.IndexedTask
import app.shared.PushMessage
import app.shared.PushMessageStore
import app.sources.SourceInput
import app.stages.OutputStage
import app.transport.EventPayload
import app.transport.TransportEvent
import app.util.AppState
import checks.Preconditions as Checks
import app.future.Futures as FutureResults
import app.util.MediaInfoReader
import app.waveform.WaveformJob

import com.google.firebase.messaging.FirebaseMessagingService

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.sentry.android.core.v0_2
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.screenshot.j_2
import io.sentry.flutter.ReplayFlushListener
import io.sentry.flutter.SafeReplayRecorderCallbacks
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.ndk.NativeScope

import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

import kotlin.jvm.internal.Ref

import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * The caller chooses the kind, and each kind defines its own meaning for the slots, so a new
 * caller must match the casts in the branch it targets.
 */
class TaskRunner(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * The parameter order differs from the primary constructor: the second argument is stored in
     * third and the third argument in second, so (a, x, "s", k) leaves second = "s" and third = x.
     */
    constructor(first: Any?, third: Any?, second: String?, kind: Int) :
        this(first, second as Any?, third, kind)

    /**
     * The image holder becomes second, so a caller using kind 18 or 19 gets the holder that those
     * branches convert.
     */
    constructor(
        first: SessionController?,
        converters: FrameConverters?,
        second: ImageHolder?,
        third: Any?,
        kind: Int
    ) : this(first, second, third, kind)

    /** Kind 15's callback, told whether the event was scheduled. */
    private var callback: io.sentry.util.d_2? = null

    /**
     * Always selects kind 15 and keeps the extra callback, which the kind 15 branch tells about
     * the scheduling outcome.
     */
    constructor(
        first: EventScheduler?,
        second: TransportEvent?,
        callback: io.sentry.util.d_2?,
        third: EventPayload?
    ) : this(first, second, third, 15) {
        this.callback = callback
    }

    /**
     * Fixes kind 21, where the pipeline state's processor handles the request and the completion
     * handle is settled.
     */
    constructor(first: PipelineState?, second: FrameRequest?, third: CompletionHandle?) :
        this(first, second, third, 21)

    /**
     * Fixes kind 23, which settles the completion handle in the same way as kind 21 but goes
     * through an output stage.
     */
    constructor(first: OutputStage?, second: FrameRequest?, third: CompletionHandle?) :
        this(first, second, third, 23)

    /**
     * Fixes kind 29, which has no branch of its own and so runs the final branch of run().
     */
    constructor(function: Function0<*>?, handler: CodecHandler?, result: MethodChannel.Result?) :
        this(function, handler, result, 29)

    /**
     * Each call runs only the branch for the current kind, and no state is cleared afterwards, so
     * calling run() twice repeats the work.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                // A null result reports nothing; otherwise the error is sent with the stored code
                // and message and with null details.
                val eventSink = first as MethodChannel.Result?
                val code = second as String?
                val message = third as String?
                eventSink?.error(code, message, null)
            }

            1 -> {
                val flutterFirebaseMessagingBackgroundService = first as FirebaseMessagingService
                val intent = second as Intent
                val cleanup = third as TaskCompletion?
                try {
                    flutterFirebaseMessagingBackgroundService.b(intent)
                } finally {
                    // The completion runs in finally, so it is signalled even when handling the
                    // intent throws; a null completion then throws here.
                    cleanup!!.complete(null)
                }
            }

            2 -> {
                val remoteMessage = first as PushMessage
                val context = second as Context
                val goAsyncIsRequired = third as BroadcastReceiver.PendingResult?
                try {
                    // Only messages that carry a notification are saved to the store; data-only
                    // messages skip it.
                    if (remoteMessage.notification() != null) {
                        PushMessageStore.getInstance().save(remoteMessage)
                    }

                    if (AppState.isInForeground(context)) {
                        // If we're in the foreground we can directly process the message
                        if (MessageLiveData.instance == null) {
                            // The live-data instance is created lazily the first time a foreground
                            // message arrives.
                            MessageLiveData.instance = MessageLiveData()
                        }
                        MessageLiveData.instance!!.post(remoteMessage)
                    } else {
                        // Otherwise, we hand the message to the background service
                        val intent = Intent(context, FlutterFirebaseMessagingBackgroundService::class.java)

                        val parcel = Parcel.obtain()
                        remoteMessage.writeToParcel(parcel, 0)
                        // The message travels to the background service as raw parcel bytes under
                        // the "notification" extra.
                        intent.putExtra("notification", parcel.marshall())

                        // Get task priority
                        val dataBundle = remoteMessage.data
                        // The original priority takes precedence and the current one is the
                        // fallback; only the exact string "high" counts, so "normal" or an absent
                        // value gives false.
                        val priorityString = dataBundle.getString("google.original_priority")
                            ?: dataBundle.getString("google.priority")
                        val priority = "high" == priorityString

                        FlutterFirebaseMessagingBackgroundService.d(context, intent, priority)
                    }
                } finally {
                    // Always finish the goAsync result.
                    goAsyncIsRequired!!.finish()
                }
            }

            3 -> {
                val onStop = first as StopCallback
                val onError = second as CancelCallback
                val it = third as Exception
                // The stop callback always runs before the error callback, and the error callback
                // gets the same exception.
                onStop.invoke()
                onError.invoke(it)
            }

            4 -> {
                val scope = first as io.sentry.android.ndk.d_2
                val serializedData = third as ByteArray?
                val key = second as String?
                scope.b!!
                // The serialized bytes and the key from the slots are passed through unchanged to
                // the native call.
                NativeScope.nativeAddAttachmentBytes(serializedData, key)
            }

            5 -> {
                val orCreateOverlay = first as j_2
                val decor = second as View
                val finalBitmap = third
                val overlay: io.sentry.android.replay.util.c_2 = orCreateOverlay.d
                // The overlay is added to the decor view only when it has no callback yet, which
                // keeps it from being added a second time on repeated runs.
                if (overlay.getCallback() == null) {
                    decor.getOverlay().add(overlay)
                }

                // The new bitmap is stored first and both the overlay and the view are then
                // invalidated, so the next draw shows it.
                overlay.c = finalBitmap
                overlay.invalidateSelf()
                decor.postInvalidate()
            }

            6 -> {
                SentryFlutterPlugin.d(
                    first as ReplayIntegration?,
                    second as SafeReplayRecorderCallbacks?,
                    third as ReplayFlushListener?
                )
            }

            7 -> {
                val exception = first as Throwable?
                val settable = second as ResultHolder
                val finalResult = third as List<*>?
                if (exception != null) {
                    settable.listener.onError(exception)
                } else {
                    settable.listener.onResult(finalResult)
                }
            }

            8 -> {
                val entries = first as ArrayList<*>?
                val observer = third as Observer<*>?
                val id = second as String?
                try {
                    // Entries are matched by id, and when none matches nothing is observed; a null
                    // list throws outside the catch.
                    val mediaItem = entries!!.find { (it as SessionEntry).id() == id } as SessionEntry?
                    mediaItem?.observable()?.j(observer)
                } catch (ignored: IllegalArgumentException) {
                }
            }

            9 -> {
                val future = first as PendingFuture
                val settable = second as ResultFuture
                val finalResult = third as Function<Any?, Any?>
                val v: Any? = try {
                    // The future must already be done, because getDone does not wait; a future
                    // that is not done is treated as a failure here.
                    Checks.checkState(
                        future.isDone, "Future was expected to be done: %s", future
                    )
                    FutureResults.getDone(future)
                } catch (exception: CancellationException) {
                    // Cancellation of the source future cancels the output without interrupting
                    // it, and no value is computed.
                    settable.cancel(false)
                    return
                } catch (exception: ExecutionException) {
                    // Execution failures are unwrapped to their cause when one exists, so the
                    // output fails with the original error and not with the wrapper.
                    settable.setFailure(exception.cause ?: exception)
                    return
                } catch (exception: RuntimeException) {
                    settable.setFailure(exception)
                    return
                } catch (exception: Error) {
                    settable.setFailure(exception)
                    return
                }
                try {
                    // If the transform throws, even with an Error, the output fails with that
                    // throwable instead of letting it escape run().
                    settable.setValue(finalResult.apply(v))
                } catch (e: Throwable) {
                    settable.setFailure(e)
                }
            }

            10 -> {
                val module = first as JavaAudioDeviceModule
                val handler = (second as AudioController).handler
                val result = third as MethodChannel.Result
                try {
                    // Stopping happens on the calling thread, while the reply is posted to the
                    // controller's handler in both cases.
                    module.requestStopRecording()
                    handler.post(
                        ReplyTask(
                            result,
                            1
                        )
                    )
                } catch (e: Throwable) {
                    // On any Throwable the failure path is posted in place of the success reply,
                    // and it carries the caught throwable.
                    handler.post(
                        v0_2(
                            26,
                            result,
                            e
                        )
                    )
                }
            }

            11 -> {
                val finalCameraCharacteristicsProviderFunction = third as Ref.ObjectRef<*>
                // The first ref holds a possible exception; when it is set the dispatching
                // callback gets it and the function in the third ref is skipped.
                val exception = (first as Ref.ObjectRef<*>).element as Exception?
                if (exception != null) {
                    (second as DispatchingCallback).invoke(exception)
                } else {
                    val function =
                        finalCameraCharacteristicsProviderFunction.element
                    if (function != null) {
                        (function as Function0<*>).invoke()
                    } else {
                        // Reached only when no exception was recorded and the function ref is
                        // still empty.
                        Errors.fail("Required value was null.")
                    }
                }
            }

            12 -> {
                // Kinds 12 to 14 only forward the three slots, cast, to static helpers on the
                // renderer classes.
                EglRenderer.f(
                    first as EglRenderer?,
                    second as CountDownLatch?,
                    third as EglRenderer.FrameListener?
                )
            }

            13 -> {
                EglRenderer.b(
                    first as EglRenderer?,
                    second as CountDownLatch?,
                    third as EglRenderer.RenderListener?
                )
            }

            14 -> {
                VideoFileRenderer.d(
                    first as VideoFileRenderer?,
                    second as VideoFrame.I420Buffer?,
                    third as VideoFrame?
                )
            }

            15 -> {
                val eventsStorage = first as EventScheduler
                val event = second as TransportEvent?
                val priority = event!!.backendName
                val logCallback = third as EventPayload?
                val log = EventScheduler.LOGGER
                // event!! sits outside this try, so a null event throws, while scheduling errors
                // are logged and handed to the callback.
                try {
                    val backend = eventsStorage.backendRegistry.get(priority)
                    // A missing backend logs a warning and fails the callback. The event is dropped
                    // and nothing is submitted.
                    if (backend == null) {
                        val error = "Transport backend '$priority' is not registered"
                        log.warning(error)
                        callback?.onSchedule(IllegalArgumentException(error))
                    } else {
                        val transportContext: EventPayload =
                            (backend as DeliveryBackend).decorate(logCallback)
                        // The work is handed to the worker as an IndexedTask of kind 6 with the
                        // decorated payload, and success is reported as soon as submission
                        // returns, before that task has run.
                        eventsStorage.worker.submit(
                            IndexedTask(
                                eventsStorage,
                                event,
                                transportContext,
                                6
                            )
                        )
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    log.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
            }

            16 -> {
                // The listener is used only to reach its owner, which receives the track format
                // and decoder info.
                val callback = (first as PlaybackRenderer.Listener).owner
                val updateWindowInsetsCompleter = second as TrackFormat?
                val finalConfig = third as DecoderInfo?
                callback.handle(updateWindowInsetsCompleter, finalConfig)
            }

            17 -> {
                val track = first as AudioTrack
                val handler = second as Handler
                val listener = third as OutputListener?
                try {
                    // Flushing before release drops any queued audio; the finally block runs even
                    // if either call throws.
                    track.flush()
                    track.release()
                } finally {
                    // Nothing is posted when the handler's thread has already died, since such a
                    // post could never run.
                    if (handler.looper.thread.isAlive) {
                        handler.post(
                            PlaybackTask(
                                2,
                                listener
                            )
                        )
                    }
                    // Shut down the shared release executor once no release is pending.
                    synchronized(AudioTrackReleaser.lock) {
                        // Example: with two releases pending, the first to finish leaves the count
                        // at 1 and keeps the executor; the second takes it to 0, shuts the
                        // executor down and clears it.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor!!.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }

            // Kinds 18 and 19 both convert the image holder first and differ only in whether a
            // capture callback or a result listener receives the outcome.
            18 -> {
                (first as SessionController).submit(
                    FrameConverters.convert(second as ImageHolder?),
                    third as CaptureCallback?
                )
            }

            19 -> {
                (first as SessionController).submitWithListener(
                    FrameConverters.convert(second as ImageHolder?),
                    third as ResultListener?
                )
            }

            // A closed state runs the second runnable and an open one runs the third; kind 24
            // makes the same choice for an output stage.
            20 -> if ((first as PipelineState?)!!.isClosed) {
                (second as Runnable?)!!.run()
            } else {
                (third as Runnable?)!!.run()
            }

            // The handle succeeds only after handle() returns; a RuntimeException from handling,
            // or from succeed itself, fails it, while other throwables escape run().
            21 -> try {
                (first as PipelineState?)!!.processor.handle(
                    second as FrameRequest?
                )
                (third as CompletionHandle?)!!.succeed(
                    null
                )
            } catch (e: RuntimeException) {
                (third as CompletionHandle?)!!.fail(e)
            }

            // The key and map entry are handed straight to the processor.
            22 -> (first as EntryProcessor?)!!.process(
                second as PipelineKey?,
                third as MutableMap.MutableEntry<*, *>?
            )

            23 -> try {
                (first as OutputStage?)!!.processor.handle(
                    second as FrameRequest?
                )
                (third as CompletionHandle?)!!.succeed(
                    null
                )
            } catch (e: RuntimeException) {
                (third as CompletionHandle?)!!.fail(e)
            }

            24 -> if ((first as OutputStage?)!!.isClosed) {
                (second as Runnable?)!!.run()
            } else {
                (third as Runnable?)!!.run()
            }

            25 -> {
                val callback = first as DispatchingCallback
                val player = second as MediaToolsHandler?
                val extractMediaInfo = third as SourceInput?
                val mediaInfo = try {
                    // Any Throwable, including the one a null player causes, turns into a null
                    // result, so the callback is always invoked exactly once.
                    MediaInfoReader.read(extractMediaInfo, player!!.mediaInfoExtractor)
                } catch (e: Throwable) {
                    null
                }
                callback.invoke(mediaInfo)
            }

            26 -> {
                val player = first as MediaToolsHandler
                val id = second as String
                val job = third as WaveformJob?
                if (player.waveformJobs[id] === job) {
                    player.waveformJobs.remove(id)
                    val emitter = job!!.sink
                    // A cancelled job reports "CANCELED"; any other job reports "WAVEFORM_ERROR"
                    // because its stream ended without a final chunk.
                    val error = if (job.cancelled) "Waveform generation was cancelled"
                    else "Waveform stream ended without a final chunk"
                    val errorCode = if (job.cancelled) "CANCELED" else "WAVEFORM_ERROR"
                    emitter.success(mapOf("id" to id, "error" to error, "errorCode" to errorCode))
                }
            }

            27 -> {
                val finalTime =
                    first as PendingCommand
                val player = second as MediaToolsHandler?
                val result = third
                // Final progress of 1.0 is reported only while the session is active and the job
                // was not cancelled.
                if (finalTime.session.active && !finalTime.request.cancelled.get()) {
                    player!!.sendProgress(finalTime.taskName, 1.0)
                }

                // The pending request is removed only when it still matches this request and task
                // name; otherwise nothing is answered here.
                val requestData: PendingRequest? =
                    finalTime.dispatcher
                        .removeIfMatch(
                            finalTime.request,
                            finalTime.taskName
                        ) as PendingRequest?
                if (requestData != null && requestData.completed.compareAndSet(false, true)) {
                    requestData.inner.success(result)
                }
            }

            28 -> {
                val downloadHandler = first as DownloadHandler
                val methodCall = second as MethodCall?
                val callback = third as MethodChannel.Result?
                val setResultValue = runCatching {
                    val method = methodCall!!.method
                    val arguments = methodCall.arguments
                    when (method) {
                        "enqueue" -> {
                            val url = methodCall.argument<String>("url")!!
                            val fileName = methodCall.argument<String>("fileName")!!
                            val title = methodCall.argument<String>("title")!!
                            val downloadId = downloadHandler.enqueueDownload(url, fileName, title)
                            downloadId
                        }

                        "remove" -> {
                            val manager = downloadHandler.downloadManager
                            // The arguments must be a single number, which is converted to the
                            // download id to remove; "remove" then answers with null.
                            val ids = (arguments as Number).toLong()
                            manager.remove(ids)
                            null
                        }

                        "all" -> {
                            val all = downloadHandler.queryDownloads(DownloadManager.Query())
                            all
                        }

                        "find" -> {
                            val id = (arguments as Number).toLong()
                            val query = DownloadManager.Query().setFilterById(id)
                            // A query that matches no download yields null instead of throwing.
                            val firstOrNull = downloadHandler.queryDownloads(query).firstOrNull()
                            firstOrNull
                        }

                        else -> NotImplementedMarker.INSTANCE
                    }
                }
                // The reply is posted to the main handler with mode 0, while the final branch
                // below uses mode 1.
                downloadHandler.mainHandler.post(ResultRunnable(setResultValue.getOrElse(core.ResultUtils::failure), callback, 0))
            }

            else -> {
                // Reached for kind 29 and for any other kind with no branch of its own.
                val finalPromise =
                    first as Function0<*>?

                val eventChannel = second as CodecHandler
                val callback = third as MethodChannel.Result?
                val setResultValue = runCatching { finalPromise!!.invoke() }

                // The function runs on the calling thread; its result, or the failure from a throw
                // or a null function, is posted to the main handler.
                eventChannel.mainHandler.post(
                    ResultRunnable(
                        setResultValue.getOrElse(core.ResultUtils::failure),
                        callback,
                        1
                    )
                )
            }
        }
    }
}
