// Stand-ins for camera-pipe's graph controller, stream format names and camera configuration (library internal under
// app.camera.config).
package app.camera.config

import android.graphics.ImageFormat
import java.util.concurrent.atomic.AtomicReference

/** A camera graph's controller: closed under lock, and the graph's current state. */
class GraphController {
    val lock = Any()
    var closed = false
    val graph = Graph()

    class Graph {
        val state = AtomicReference<Any?>()
    }
}

/** The name of an image format, as camera-pipe logs it. */
object FormatNames {
    fun name(format: Int): String = when (format) {
        ImageFormat.YUV_420_888 -> "YUV_420_888"
        ImageFormat.PRIVATE -> "PRIVATE"
        ImageFormat.JPEG -> "JPEG"
        ImageFormat.RAW_SENSOR -> "RAW_SENSOR"
        else -> "UNKNOWN($format)"
    }
}

/** The camera's configuration: the executor its work runs on. */
class CameraConfig(val executor: java.util.concurrent.Executor)
