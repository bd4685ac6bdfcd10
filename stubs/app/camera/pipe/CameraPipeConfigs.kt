// Stand-ins for camera-pipe's CameraPipe.Config and its interop part (library internal under app.camera.pipe).
package app.camera.pipe

import android.content.Context
import app.camera.interop.CameraPipeConfig
import app.camera3.TranscodeSource

/** The interop part of a camera pipe's configuration: the back and front video requests. */
class LaunchRequestMapper(val backVideoRequest: Any?, val frontVideoRequest: Any?, val pipeConfig: CameraPipeConfig)

/** A camera pipe's configuration (app.camera3.LaunchRequestMapper) from the app's context, its thread configuration and its interop part. */
class BlurPass(val appContext: Context, val threadConfig: Any, val interop: LaunchRequestMapper) :
    app.camera3.LaunchRequestMapper(TranscodeSource())
