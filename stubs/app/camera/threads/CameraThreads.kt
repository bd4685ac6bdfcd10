// Stand-in for camera-pipe's threads (library internal under app.camera.threads): the executor
// and the handler camera callbacks run on.
package app.camera.threads

import android.os.Handler
import java.util.concurrent.Executor

class CameraThreads(val executor: Executor, private val callbackHandler: Handler) {
    val lazyExecutor: Lazy<Executor> = lazy { executor }

    fun handler(): Handler = callbackHandler
}
