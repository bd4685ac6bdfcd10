/*
 * Prepares a render config on a background thread through up to three optional passes. It then
 * posts a MediaTask with the final config to the handler, or a FailureRunnable if any pass throws.
 * The passes run in a fixed order: HEVC transcoding, then reversed-clip pre-rendering, then
 * overlap-transition pre-rendering. Each pass replaces the clip list through RenderConfig.copy, so
 * the next pass sees the previous pass's output. Paths of the files each pass produces are stored
 * in the transcoded, reversedPaths and overlapPaths Ref holders for code outside the job to read.
 * Cancellation is checked before the second and third passes only.
 */
package app.export

import android.os.Handler
import app.callbacks.CancelCallback
import video.editor.CompletionNotifierThree
import app.failure.FailureRunnable
import app.logging.AppLog
import app.media.FloatMath
import app.progress.ProgressForwarder
import app.render.BlendMode
import app.render.LayerConfig
import app.render.RenderConfig
import app.render.TimelineSettings
import app.render.VideoClip
import io.sentry.android.core.internal.util.l_2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The Ref and atomic fields are shared with code outside this job. run itself writes only the
 * three path holders and reads cancelToken.
 */
class RenderJob(
    @JvmField val renderConfig: RenderConfig,
    @JvmField val transcodeHevc: Boolean,
    @JvmField val renderSession: RenderSession,
    @JvmField val transcoded: Ref.ObjectRef<Any?>,
    @JvmField val preRenderReversed: Boolean,
    @JvmField val cancelToken: AtomicBoolean,
    @JvmField val reversedPaths: Ref.ObjectRef<Any?>,
    @JvmField val progressCallback: ScaledFractionCallback,
    @JvmField val preRenderOverlap: Boolean,
    @JvmField val overlapPaths: Ref.ObjectRef<Any?>,
    @JvmField val overlapCallback: LinearClampCallback,
    @JvmField val handler: Handler,
    @JvmField val onError: DeferredFactory,
    @JvmField val linearMapCallback: LinearMapCallback,
    @JvmField val outputRef: AtomicReference<*>,
    @JvmField val errorRef: AtomicReference<*>,
    @JvmField val stopToken: l_2,
    @JvmField val cancelled: AtomicReference<*>,
    @JvmField val frameHandle: CompletionNotifierThree,
    @JvmField val cancelCallback: CancelCallback
) : Runnable {
    override fun run() {
        var renderConfig = this.renderConfig
        val originalClips = renderConfig.videoClips
        // Starts at 1.0 and is replaced only by a positive playback speed, so a null or zero speed
        // leaves the overlap duration unscaled.
        var speedFactor = 1.0

        try {
            if (this.transcodeHevc) {
                AppLog.debug("ProVideoEditor-Renderer", "Pre-transcoding HEVC 10-bit videos...")

                val originalTransitions = renderConfig.composition
                val clipPaths = ArrayList<String>()
                // Top-level clip paths and composition layer clip paths are both gathered, so
                // clips inside layers are transcoded too.
                for (clip in originalClips as List<VideoClip>) {
                    clipPaths.add(clip.inputPath)
                }

                // Paths of the clips inside the composition layers
                val layers = originalTransitions?.layers ?: emptyList()
                val layerPaths = ArrayList<String>()
                for (layer in layers) {
                    val paths = ArrayList<String>()
                    for (clip in layer.clips as List<VideoClip>) {
                        paths.add(clip.inputPath)
                    }
                    layerPaths.addAll(paths)
                }

                // Transcode the videos
                val normalPaths = this.renderSession.transcoder.transcodeAll((clipPaths + layerPaths).distinct())

                // Filter transcoded videos
                val transcodedList = ArrayList<String>()
                for (path in normalPaths.values) {
                    // Only values containing transcoded_ are recorded. If two distinct inputs
                    // yield one such value, the list and the logged count are 1.
                    if (path.contains("transcoded_")) {
                        transcodedList.add(path)
                    }
                }

                // Update transcoded paths reference
                this.transcoded.element = transcodedList
                if (transcodedList.isNotEmpty()) {
                    AppLog.info("Pre-transcoded " + (this.transcoded.element as List<*>).size + " HEVC 10-bit videos to H.264")
                }

                // Replace clips with their transcoded versions
                val remappedClips = ArrayList<VideoClip>()
                for (clip in originalClips as List<VideoClip>) {
                    remappedClips.add(RenderSession.remapClip(normalPaths, clip))
                }

                // Replace composition clips with their transcoded versions
                var remappedComposition: TimelineSettings? = null
                if (originalTransitions != null) {
                    val remappedLayers = ArrayList<LayerConfig>()
                    for (layer in originalTransitions.layers) {
                        val remappedLayerClips = ArrayList<VideoClip>()

                        for (clip in layer.clips as List<VideoClip>) {
                            remappedLayerClips.add(RenderSession.remapClip(normalPaths, clip))
                        }

                        // Each layer is rebuilt with every property except its clips copied from
                        // the original, so only clip paths change.
                        remappedLayers.add(
                            LayerConfig(
                                remappedLayerClips, layer.opacity, layer.transform, layer.chromaKey,
                                layer.mask, layer.keyframes, layer.keyframeClock, layer.blendMode, layer.shapeMask
                            )
                        )
                    }

                    // Width, height and duration carry over; a null composition stays null.
                    remappedComposition = TimelineSettings(
                        remappedLayers, originalTransitions.width,
                        originalTransitions.height, originalTransitions.durationMs
                    )
                }

                renderConfig = RenderConfig.copy(renderConfig, remappedClips, remappedComposition, 0)
            }

            val currentClips = renderConfig.videoClips

            if (this.preRenderReversed) {
                // cancelToken is read once before the pass and also handed to the render call. If
                // it is already set, the pass is skipped and reversedPaths is left untouched.
                if (!this.cancelToken.get()) {
                    val reversedCount = (currentClips as List<VideoClip>).count { clip -> clip.reverseVideo }

                    AppLog.debug(
                        "ProVideoEditor-Renderer",
                        "Pre-rendering reversed segments ($reversedCount clip(s))"
                    )
                    val reversedList = ArrayList<String>()
                    // reversedList is given to the StringCollector and stored in reversedPaths
                    // only after the render returns, so a render that throws leaves the holder
                    // unchanged.
                    val newClips = this.renderSession.renderReversedClips(
                        currentClips,
                        renderConfig.enableAudio,
                        this.cancelToken,
                        StringCollector(0, reversedList),
                        ProgressForwarder(2, progressCallback)
                    )

                    this.reversedPaths.element = reversedList
                    // Only the clip list changes; the composition is kept
                    renderConfig = RenderConfig.copy(renderConfig, newClips, null, 2)
                    // Progress is set to 1.0 once the pass ends, whatever the forwarder last
                    // reported.
                    progressCallback.invoke(1.0)
                }
            }

            if (this.preRenderOverlap) {
                if (!this.cancelToken.get()) {
                    AppLog.debug("ProVideoEditor-Renderer", "Pre-rendering overlap clip transitions")
                    val overlapList = ArrayList<String>()
                    val clips = renderConfig.videoClips
                    val includeAudio = renderConfig.enableAudio
                    val blendMode: BlendMode? = null
                    // With a composition, the clip total is its duration times the speed factor,
                    // rounded. For example, 10_000 ms at speed 2.0 gives 20_000, and a null or
                    // zero speed keeps 10_000. Without a composition, totalDurationMs stays null.
                    val duration = renderConfig.composition?.durationMs
                    val speed = renderConfig.playbackSpeed
                    var totalDurationMs: Long? = null
                    if (duration != null) {
                        val durationValue = duration.toLong().toDouble()
                        if (speed != null && speed > 0.0f) {
                            speedFactor = speed.toDouble()
                        }
                        totalDurationMs = FloatMath.roundToLong(speedFactor * durationValue)
                    }

                    val newClips = this.renderSession.renderTransitionClips(
                        clips,
                        includeAudio,
                        blendMode,
                        totalDurationMs,
                        this.cancelToken,
                        StringCollector(1, overlapList),
                        ProgressForwarder(1, overlapCallback)
                    )

                    this.overlapPaths.element = overlapList
                    // Only the clip list changes; the composition is kept
                    renderConfig = RenderConfig.copy(renderConfig, newClips, null, 2)
                    overlapCallback.invoke(1.0)
                }
            }

            // The MediaTask receives the config after every applied pass, together with the cancel
            // token and shared references, and runs on the handler's thread.
            handler.post(
                MediaTask(
                    cancelToken, onError, renderSession, renderConfig,
                    linearMapCallback, handler, outputRef, errorRef,
                    stopToken, cancelled, frameHandle, cancelCallback
                )
            )
        } catch (e: Exception) {
            // Any Exception from a pass, including the casts of the clip lists, ends the job here.
            // The Ref holders keep whatever earlier passes stored.
            handler.post(FailureRunnable(onError, cancelCallback, e, 3))
        }
    }
}
