// Stand-in for camera-pipe-integration's flow collectors (library internal under app.camera.query):
// kind 0 hands each value to a Listener, any other kind to a StateListener.
package app.camera.query

import app.callbacks.Listener
import app.camera.device.StateListener
import kotlinx.coroutines.flow.FlowCollector

class AsyncFunction(val kind: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) (target as Listener).onValue(value) else (target as StateListener).onState(value)
    }
}
