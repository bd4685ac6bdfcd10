/*
 * Releases or stops a media extractor or muxer held in a shared reference; kind picks which. A
 * null element does nothing.
 */
package app.audio

import android.media.MediaExtractor
import android.media.MediaMuxer
import kotlin.jvm.internal.Ref

class ResourceReleaser(val ref: Ref.ObjectRef<*>, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0, 1, 2 -> (ref.element as MediaExtractor?)?.release()
            // Kind 3 only stops the muxer. Any other kind above 2 releases it.
            3 -> (ref.element as MediaMuxer?)?.stop()
            else -> (ref.element as MediaMuxer?)?.release()
        }
    }
}
