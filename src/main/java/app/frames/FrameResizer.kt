/*
 * Takes each decoded luma frame with its index and brings it to one output size. It then posts the
 * frame to the target's handler with its timestamp and progress. The first frame sets that size in
 * the shared sizeRef, and later frames of a different size are resampled bilinearly.
 */
package app.frames

import app.media.FloatMath
import kotlin.jvm.internal.Ref
import video.editor.FrameUpdate
import video.editor.TaskBinding

class FrameResizer(
    val sizeRef: Ref.ObjectRef<Pair<Int, Int>?>,
    val frameTimes: ArrayList<Long>,
    val target: TaskBinding
) : Function2<Int, RawFrame, Unit> {

    override fun invoke(idx: Int, rawIn: RawFrame): Unit {
        var raw = rawIn
        // The first frame fixes the output size for all following frames
        var out = sizeRef.element
        if (out == null) {
            out = Pair(raw.width, raw.height)
            sizeRef.element = out
        }
        val dw = out.first
        val dh = out.second
        val src = raw.bytes
        val sw = raw.width
        val sh = raw.height
        // Frames that already match the size keep their bytes unchanged.
        if (dw != sw || dh != sh) {
            // Bilinear resampling of the luma plane
            var dst = ByteArray(dw * dh)
            val scaleX = sw.toFloat() / dw
            val scaleY = sh.toFloat() / dh
            for (y in 0 until dh) {
                // Maps pixel centers. For example, shrinking 4 rows to 2 gives scaleY 2, so output
                // row 0 samples 0.5 and blends source rows 0 and 1 equally. The clamp keeps edge
                // samples within 0..sh-1.
                val fy = FloatMath.clamp((y + 0.5f) * scaleY - 0.5f, 0f, (sh - 1).toFloat())
                val y0 = fy.toInt()
                // On the last source row y1 equals y0, so the edge row repeats instead of reading
                // past the plane.
                val y1 = minOf(y0 + 1, sh - 1)
                val wy = fy - y0
                for (x in 0 until dw) {
                    val fx = FloatMath.clamp((x + 0.5f) * scaleX - 0.5f, 0f, (sw - 1).toFloat())
                    val x0 = fx.toInt()
                    val x1 = minOf(x0 + 1, sw - 1)
                    val wx = fx - x0
                    val topBase = y0 * sw
                    val bottomBase = y1 * sw
                    // The "and 0xFF" step reads each byte as an unsigned 0..255 value before
                    // weighting.
                    val top = (src[topBase + x0].toInt() and 0xFF) * (1f - wx) + (src[topBase + x1].toInt() and 0xFF) * wx
                    val bottom = (src[bottomBase + x0].toInt() and 0xFF) * (1f - wx) + (src[bottomBase + x1].toInt() and 0xFF) * wx
                    // Adding 0.5 rounds to the nearest value.
                    dst[y * dw + x] = (top * (1f - wy) + bottom * wy + 0.5f).toInt().toByte()
                }
            }
            raw = RawFrame(dst, dw, dh)
        }
        // For example, idx 4 of 10 times gives progress 0.5. idx must stay below frameTimes.size,
        // or the lookup below throws.
        val progress = (idx + 1).toDouble() / frameTimes.size
        val timeMs = frameTimes[idx]
        val host = target.plugin
        host.handler.post(FrameUpdate(host, target.id, target.source, timeMs, dw, dh, raw.bytes, progress))
    }
}
