/*
 * Adds a newly reported MediaFormat as a muxer track and starts the muxer, but only while the
 * shared track index is negative. After addTrack stores a non-negative index, later formats do
 * nothing. All three mode branches run the same steps.
 */
package app.timeline

import android.media.MediaFormat
import android.media.MediaMuxer
import lang.CounterRef
import kotlin.jvm.internal.Ref

/** Adds a track for the first reported format and starts the muxer. */
class TrackAddedCallback(
    val trackIndex: CounterRef,
    val muxer: MediaMuxer,
    val muxerStarted: Ref.BooleanRef,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(newFormat: Any?) {
        val fmt = newFormat as MediaFormat
        val ti = trackIndex
        when (mode) {
            0 -> {
                // If the counter starts at zero or above, no track is added and the muxer is never
                // started here.
                if (ti.value < 0) {
                    ti.value = muxer.addTrack(fmt)
                    muxer.start()
                    // The flag is raised only after start() returns, so a failure in addTrack or
                    // start leaves it false.
                    muxerStarted.element = true
                }
            }
            1 -> {
                if (ti.value < 0) {
                    ti.value = muxer.addTrack(fmt)
                    muxer.start()
                    muxerStarted.element = true
                }
            }
            else -> {
                if (ti.value < 0) {
                    ti.value = muxer.addTrack(fmt)
                    muxer.start()
                    muxerStarted.element = true
                }
            }
        }
    }
}
