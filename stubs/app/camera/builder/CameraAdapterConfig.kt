// Stand-in for camera-pipe-integration's camera factory adapter's dependencies (library internal under app.camera.builder).
package app.camera.builder

import android.content.Context

class CameraAdapterConfig {
    var context: Context? = null
    var cameraConfig: Any? = null
    var cameraPipe: Any? = null
    var pluginBinding: Any? = null
    var configuration: Any? = null
    var constants: Any? = null
}
