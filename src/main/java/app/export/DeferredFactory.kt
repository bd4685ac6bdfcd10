/*
 * Runs one of three deferred jobs chosen by mode, reading four untyped slots whose types depend on
 * that mode. Mode 0 removes files left by an export. It passes the transcoded list to the
 * session's transcoder and deletes the reversed and transition files here. Mode 1 fills a
 * CameraAdapterConfig from a context, camera config, holder and plugin binding, then wraps it in a
 * CameraHolder. Any other mode chains a release task, a call-state listener, a request mapper and
 * a BlurPass into CameraPipeFactory. Modes 1 and up time their work inside a trace section and log
 * the time when CXCP debug logging is on.
 */
package app.export

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import app.camera.AppComponentHolder
import app.camera.CameraHolderConfig
import app.camera.builder.CameraAdapterConfig
import camera.CameraHolder
import app.camera.config.CameraConfig
import app.camera.context.ContextResolver
import app.camera.interop.CameraPipeConfig
import app.camera.pipe.BlurPass
import app.camera.tasks.CallStateListener
import app.camera3.CameraPipeFactory
import app.camera.pipe.LaunchRequestMapper
import app.camera.pipeline.CameraReleaseTask
import app.media.DebugLog
import app.tasks2.PluginBinding
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Deferred work selected by [mode]: 0 deletes temporary render files, 1 creates the camera
 * app component, anything else creates the camera pipe.
 */
class DeferredFactory(
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    mode: Int
) : () -> Any? {

    /**
     * Chooses the branch in invoke. The four slots below are cast to different types in each
     * branch, so a mode that doesn't match the arguments fails with ClassCastException only when
     * invoke runs.
     */
    @JvmField val mode: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    init {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val session = first as RenderSession
                // The three Ref holders are read when invoke runs, not at construction, so lists
                // stored into them after this object is built are the ones cleaned up. Each
                // element is cast without a null check, so it must already hold a collection.
                val transcodedRef = second as Ref.ObjectRef<*>
                val reversedRef = third as Ref.ObjectRef<*>
                val overlapRef = fourth as Ref.ObjectRef<*>

                session.transcoder.deleteTranscodedFiles(transcodedRef.element as Collection<*>)

                @Suppress("UNCHECKED_CAST")
                for (path in reversedRef.element as Collection<String>) {
                    // Each path gets its own try, so one failing path doesn't stop the remaining
                    // deletes.
                    try {
                        val file = File(path)
                        // The prefix limits deletion to matching names. With /cache/reversed_2.mp4
                        // and /cache/clip.mp4 in the list, only the first is removed.
                        if (file.exists() && file.name.startsWith("reversed_")) {
                            file.delete()
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                @Suppress("UNCHECKED_CAST")
                for (path in overlapRef.element as Collection<String>) {
                    try {
                        val file = File(path)
                        // Same rule with the transition_ prefix; listed paths without it stay on
                        // disk.
                        if (file.exists() && file.name.startsWith("transition_")) {
                            file.delete()
                        }
                    } catch (e: Exception) {
                    }
                }
                return Unit
            }

            1 -> {
                val context = first as Context
                val serverConfig = second as CameraConfig
                val config = third as AppComponentHolder
                val registry = fourth as PluginBinding

                Trace.beginSection("CameraFactoryAdapter#appComponent")
                val startNanos = SystemClock.elapsedRealtimeNanos()

                // The holder's cameraPipe value is read inside the traced section, so any work its
                // getter does is counted in the logged time.
                val cameraSource = config.cameraPipe.value
                val configuration = config.configuration
                val constants = config.constants

                val cameraConfig = CameraAdapterConfig()
                cameraConfig.context = context
                cameraConfig.cameraConfig = serverConfig
                cameraConfig.cameraPipe = cameraSource
                cameraConfig.pluginBinding = registry
                cameraConfig.configuration = configuration
                cameraConfig.constants = constants

                val adapter = CameraHolder(cameraConfig)

                if (DebugLog.isLoggable(Log.DEBUG, "CXCP")) {
                    // Dividing nanoseconds by 1_000_000.0 gives fractional milliseconds, so
                    // 2_345_678 ns logs as "2.346 ms". A null Locale makes String.format apply no
                    // localization.
                    val durationMs = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000_000.0
                    Log.d("CXCP", "Created CameraFactoryAdapter in " + String.format(null as Locale?, "%.3f ms", durationMs))
                }

                Trace.endSection()
                return adapter
            }

            else -> {
                val holdConfig = first as CameraHolderConfig
                val context = second as Context
                val cameraConfig = third as CameraConfig
                val pipeConfig = fourth as CameraPipeConfig

                // The try/finally closes the trace section even when pipe creation throws.
                try {
                    Trace.beginSection("Create CameraPipe")
                    val startNanos = SystemClock.elapsedRealtimeNanos()

                    val appContext = ContextResolver.resolve(context)
                    val executor = cameraConfig.executor
                    // The camera config's executor backs the release task, which the call-state
                    // listener wraps. The listener, request mapper and resolved context then meet
                    // in the BlurPass given to CameraPipeFactory.
                    val releaseTask = CameraReleaseTask(executor)
                    val adapter = CallStateListener(releaseTask, 119)

                    val targetConfig = holdConfig.binding
                    val backVideoRequest = targetConfig.backVideoRequest
                    val frontVideoRequest = targetConfig.frontVideoRequest
                    val pluginBinding = LaunchRequestMapper(backVideoRequest, frontVideoRequest, pipeConfig)

                    val pass = BlurPass(appContext, adapter, pluginBinding)
                    val pipe = CameraPipeFactory.createPipe(pass)

                    if (DebugLog.isLoggable(Log.DEBUG, "CXCP")) {
                        val durationMs = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000_000.0
                        Log.d("CXCP", "Created CameraPipe in " + String.format(null as Locale?, "%.3f ms", durationMs))
                    }
                    return pipe
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
