package app.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.render.RequestHandle
import app.logging.AppLog
import app.request.FrameRequest
import app.timeline.KeyframeIndex
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/** The video editor's thumbnail generator: reads frames of a source, scales and encodes them. */
class BitmapUtils(@JvmField val context: Context) {
    /** Runs the thumbnail streams. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Streams one thumbnail per time of request.timestampsUs, earliest first: one decoding pass
     * (FrameExtractor) serves every time from the keyframe of its group; the times it leaves
     * are then read one by one, each on its own IO worker. onFrames gets (indices, encoded bytes,
     * fraction delivered) for every frame made; a frame that fails is logged and skipped. Then onComplete runs, or onError with the failure
     * (a CancellationException once the returned handle is cancelled).
     */
    fun generate(request: FrameRequest, onFrames: Function3<Any?, Any?, Any?, Any?>, onComplete: Function0<Any?>, onError: Function1<Any?, Any?>): RequestHandle {
        val cancelled = AtomicBoolean(false)
        val job = scope.launch {
            try {
                val times = ArrayList<Long>(request.timestampsUs.map { (it as Number).toLong() })
                val made = BooleanArray(times.size)
                val onFrame = ProgressCallback(made, Ref.IntRef(), onFrames, times.size)
                val isDone = TaskRunner(1, FlagAccessor(cancelled, 0), this)
                val order = times.indices.sortedWith(LongIndexComparator(0, times))
                try {
                    FrameExtractor(order, this@BitmapUtils, request, KeyframeIndex.read(context, request.path), times, isDone, AtomicBoolean(), onFrame).extract(this)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLog.warn("ProVideoEditor-Thumbnail", "Decoding pass failed, reading frames one by one: ${e.message}")
                }
                order.filter { !made[it] }.map { index ->
                    launch(block = ThumbnailExtractor(isDone, request, index, this@BitmapUtils, onFrame, null) as suspend CoroutineScope.() -> Unit)
                }.joinAll()
                if (cancelled.get()) throw CancellationException("Thumbnail generation was cancelled")
                onComplete.invoke()
            } catch (e: Exception) {
                onError.invoke(e)
            }
        }
        return RequestHandle(TaskRunner(0, cancelled, job))
    }

    companion object {
        /** The frame at timeUs, read with the retriever's option (closest sync, closest...), or null. */
        @JvmStatic
        fun extractFrame(utils: BitmapUtils, retriever: MediaMetadataRetriever, timeUs: Long, option: Int): Bitmap? =
            retriever.getFrameAtTime(timeUs, option)

        /**
         * Scales bitmap to fit width x height ("cover" fills it and crops the overflow around the
         * centre); returns bitmap itself when it already has the size.
         */
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int, scaleMode: String): Bitmap {
            val rx = width.toFloat() / bitmap.width
            val ry = height.toFloat() / bitmap.height
            val cover = "cover" == scaleMode.lowercase(Locale.ROOT)
            val ratio = if (cover) maxOf(rx, ry) else minOf(rx, ry)
            val scaledWidth = maxOf(1, (bitmap.width * ratio).toInt())
            val scaledHeight = maxOf(1, (bitmap.height * ratio).toInt())
            val scaled = if (scaledWidth == bitmap.width && scaledHeight == bitmap.height) bitmap
            else Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            if (!cover || (scaledWidth <= width && scaledHeight <= height)) {
                return scaled
            }
            val cropWidth = minOf(width, scaledWidth)
            val cropHeight = minOf(height, scaledHeight)
            val cropped = Bitmap.createBitmap(scaled, (scaledWidth - cropWidth) / 2, (scaledHeight - cropHeight) / 2, cropWidth, cropHeight)
            if (scaled !== bitmap && scaled !== cropped) {
                scaled.recycle()
            }
            return cropped
        }

        /** Encodes bitmap as "png", "webp" or else JPEG at quality (0-100). */
        @JvmStatic
        fun encodeBitmap(bitmap: Bitmap, format: String, quality: Int): ByteArray {
            val compressFormat = when (format.lowercase(Locale.ROOT)) {
                "png" -> Bitmap.CompressFormat.PNG
                "webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            val out = ByteArrayOutputStream()
            bitmap.compress(compressFormat, quality, out)
            return out.toByteArray()
        }
    }
}
