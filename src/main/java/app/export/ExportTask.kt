/*
 * Runs an export's background step on the calling thread and reports back by posting runnables to
 * a Handler. The two constructors fill the same fields with different meanings, recorded in mode,
 * so run must cast each slot to the type its constructor stored. Mode 0 builds a CompositionResult
 * from the session context, render config and clip lists. It then posts a MediaTask that carries
 * the shared flags, references and callbacks forward. Mode 1 opens the audio request's source in a
 * MediaExtractor and looks for an audio track. It then releases the extractor, sets doneFlag and
 * posts one of three follow-up tasks.
 */
package app.export

import android.media.MediaExtractor
import android.os.Handler
import app.audio.AudioExporter
import app.audio.ResourceReleaser
import app.audio.model.AudioExtractRequest
import app.camera.quirks.BackgroundTask
import app.dispatch.DispatchTask
import app.source.ExtractorFactory
import app.media.ModelBundleLoader
import app.render.RenderConfig
import app.timeline.CompositionResult
import io.sentry.android.core.internal.util.l_2
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Background step of an export. Mode 0 builds the composition and hands it to the main thread,
 * mode 1 checks that the audio source has an audio track.
 */
class ExportTask : Runnable {

    @JvmField val mode: Int
    @JvmField val owner: Any
    @JvmField val config: Any
    /**
     * These Serializable slots hold ArrayList clip lists in mode 0 and atomic or Ref holders in
     * mode 1. Both kinds fit this field type.
     */
    @JvmField val firstInput: Serializable
    @JvmField val secondInput: Serializable
    @JvmField val handler: Handler
    @JvmField val thirdInput: Serializable
    @JvmField val resultRef: AtomicReference<*>
    @JvmField val onError: (Exception) -> Unit
    @JvmField val extra: Any
    @JvmField val doneFlag: AtomicBoolean
    @JvmField val stopFlag: AtomicBoolean
    @JvmField val outputFile: File
    /**
     * Mode 0 stores an (Any?) -> Unit and mode 1 a (ByteArray?) -> Unit, so the field keeps only
     * the Function1 type and passes it on unchanged.
     */
    @JvmField val onComplete: Function1<*, *>

    constructor(
        session: RenderSession,
        settings: RenderConfig,
        videoClips: ArrayList<*>,
        audioClips: ArrayList<*>,
        handler: Handler,
        exporter: Ref.ObjectRef<*>,
        resultRef: AtomicReference<*>,
        onError: (Exception) -> Unit,
        stopToken: l_2,
        doneFlag: AtomicBoolean,
        stopFlag: AtomicBoolean,
        outputFile: File,
        onComplete: (Any?) -> Unit
    ) {
        this.mode = 0
        this.owner = session
        this.config = settings
        this.firstInput = videoClips
        this.secondInput = audioClips
        this.handler = handler
        this.thirdInput = exporter
        this.resultRef = resultRef
        this.onError = onError
        // In mode 0 extra holds the stop token; in mode 1 it holds the onAudioReady callback.
        this.extra = stopToken
        this.doneFlag = doneFlag
        this.stopFlag = stopFlag
        this.outputFile = outputFile
        this.onComplete = onComplete
    }

    constructor(
        exporter: AudioExporter,
        request: AudioExtractRequest,
        doneFlag: AtomicBoolean,
        handler: Handler,
        stopFlag: AtomicBoolean,
        pendingFlag: AtomicBoolean,
        onError: (Exception) -> Unit,
        resultRef: AtomicReference<*>,
        startedRef: Ref.BooleanRef,
        outputFile: File,
        audioFlag: AtomicBoolean,
        onAudioReady: (Double) -> Unit,
        onComplete: (ByteArray?) -> Unit
    ) {
        this.mode = 1
        this.owner = exporter
        this.config = request
        this.doneFlag = doneFlag
        this.handler = handler
        this.stopFlag = stopFlag
        this.firstInput = pendingFlag
        this.onError = onError
        this.resultRef = resultRef
        this.secondInput = startedRef
        this.outputFile = outputFile
        this.thirdInput = audioFlag
        this.extra = onAudioReady
        this.onComplete = onComplete
    }

    override fun run() {
        when (mode) {
            0 -> {
                val session = owner as RenderSession
                val settings = config as RenderConfig
                val videoClips = firstInput as ArrayList<*>
                val audioClips = secondInput as ArrayList<*>
                val exporter = thirdInput as Ref.ObjectRef<*>
                val stopToken = extra as l_2

                try {
                    // Loading runs on this thread. Only the result or the exception crosses to the
                    // handler's thread, so onError and the MediaTask never run here.
                    val bundle: CompositionResult = ModelBundleLoader.loadModelBundle(session.context, settings, videoClips, audioClips)
                    handler.post(MediaTask(
                        bundle, exporter, resultRef, onError, session, stopToken,
                        doneFlag, stopFlag, outputFile, settings, handler, onComplete
                    ))
                } catch (e: Exception) {
                    handler.post(ErrorCallbackRunnable(onError, e, 0))
                }
            }
            else -> {
                val exporter = owner as AudioExporter
                val request = config as AudioExtractRequest
                val pendingFlag = firstInput as AtomicBoolean
                val startedRef = secondInput as Ref.BooleanRef
                val audioFlag = thirdInput as AtomicBoolean
                val onAudioReady = extra as Function1<*, *>
                // The extractor is kept in a Ref so each ResourceReleaser built below reaches the
                // same instance.
                val extractorRef = Ref.ObjectRef<MediaExtractor>()
                var audioSuccess = false
                var error: Exception? = null
                var failed = false

                try {
                    val extractor = MediaExtractor()
                    extractorRef.element = extractor
                    ExtractorFactory.setDataSource(extractor, exporter.context, request.path)
                    // findAudioTrack yields a track index. Zero or more means the source has
                    // audio; a negative result leaves audioSuccess false.
                    audioSuccess = AudioExporter.findAudioTrack(extractorRef.element) >= 0
                } catch (e: Exception) {
                    failed = true
                    error = e
                    // Release the extractor, keeping a release failure as suppressed
                    try {
                        ResourceReleaser(extractorRef, 1).invoke()
                    } catch (releaseError: Exception) {
                        if (e !== releaseError) {
                            e.addSuppressed(releaseError)
                        }
                    }
                } catch (t: Throwable) {
                    // A Throwable that is not an Exception, such as an Error, still releases the
                    // extractor and sets doneFlag. It is then rethrown, and nothing is posted to
                    // the handler.
                    try {
                        ResourceReleaser(extractorRef, 1).invoke()
                    } catch (ignored: Exception) {
                    }
                    doneFlag.set(true)
                    throw t
                }

                // The extractor is released once on every path: in the catch above when extraction
                // failed, or here otherwise.
                if (!failed) {
                    // A failure while releasing counts as the result's error
                    try {
                        ResourceReleaser(extractorRef, 1).invoke()
                    } catch (releaseError: Exception) {
                        error = releaseError
                    }
                }

                // doneFlag is set before any result is posted, so the posted task already sees it
                // true.
                doneFlag.set(true)

                // The checks run in this order. Any error wins, even one raised while releasing
                // after a track was found. Next comes a missing audio track. Only a found track
                // with no error posts the MediaTask.
                if (error != null) {
                    handler.post(BackgroundTask(error, stopFlag, pendingFlag, onError, resultRef, startedRef, outputFile, 2))
                } else if (!audioSuccess) {
                    handler.post(DispatchTask(stopFlag, pendingFlag, onError, resultRef, startedRef, outputFile, 2))
                } else {
                    handler.post(
                        MediaTask(
                            audioFlag, request, exporter, resultRef, startedRef, outputFile,
                            onAudioReady, handler, stopFlag, pendingFlag, onError, onComplete
                        )
                    )
                }
            }
        }
    }
}
