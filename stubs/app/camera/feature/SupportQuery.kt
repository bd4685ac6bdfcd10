// Stand-in for camera-pipe-integration's feature-combination query (library internal under
// app.camera.feature): the session configuration it asks about.
package app.camera.feature

import android.util.Size

class SupportQuery(val config: Config) {
    class Config(val streams: List<StreamGroup>, val sessionParameters: Map<*, *>)

    class StreamGroup(val outputs: List<Output>)

    class Output(val size: Size, val format: Int, val dynamicRangeProfile: Long)
}
