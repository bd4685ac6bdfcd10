/*
 * Rescales a 0..1 progress value before forwarding it. When fadeInDuration is true and
 * waterMarkItem holds a value, progress maps into 0.1..0.95, so 0.5 becomes 0.525. Otherwise it
 * passes through unchanged, and the result is clamped to 0..1.
 */
package app.timeline

import kotlin.jvm.internal.Ref
import app.media.FloatMath

class ProgressCallback(
    val fadeInDuration: Boolean,
    val waterMarkItem: Ref.ObjectRef<*>,
    val callback: (Float) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit {
        val raw = (p1 as Float)

        val offset = if (fadeInDuration && waterMarkItem.element != null) 0.1f else 0.0f
        val scale = if (fadeInDuration && waterMarkItem.element != null) 0.85f else 1.0f
        val clamped = FloatMath.clamp(raw * scale + offset, 0.0f, 1.0f)
        callback(clamped)
    }
}
