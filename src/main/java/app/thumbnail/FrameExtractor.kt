/*
 * Decodes a chosen set of video frames from a file onto a surface sized for the requested
 * thumbnail, passing decoded output to a ThumbnailCallback. extract maps frame indices to
 * timestamps, groups them under the key metadata.keyFor gives, configures a MediaCodec onto a
 * FrameSignal surface, then alternates draining output and queueing input.
 * FrameDecoder.processOutput gets the key set, the timeline map and the shared inputDone and
 * ignoringFrames holders, and the loop runs until the key set is empty or ignoringFrames is set.
 * Decoder, surface, extractor and thread priority are released or restored in finally.
 */
package app.thumbnail

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Process
import app.decoder.FrameDecoder
import app.source.ExtractorFactory
import app.request.FrameRequest
import app.timeline.KeyframeIndex
import app.util.ByteCounter
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class FrameExtractor(
    private val frameIndices: List<Int>,
    private val decodeContext: BitmapUtils,
    private val request: FrameRequest,
    private val metadata: KeyframeIndex,
    private val timestamps: ArrayList<Long>,
    private val checkCancelled: TaskRunner,
    private val isCancelled: AtomicBoolean,
    private val onFrame: ProgressCallback
) {
    suspend fun extract(scope: CoroutineScope) {
        // Position i here matches frameIndices[i]; an index past the end of timestamps throws
        // before any resource is opened.
        val targetTimesUs = frameIndices.map { timestamps[it] }

        val sourceData = decodeContext
        val videoFile = request.path
        val targetWidth = request.outputWidth
        val targetHeight = request.outputHeight
        val scaleMode = request.scaleMode

        val bitmapHandler = ThumbnailCallback(decodeContext, request, isCancelled, onFrame, frameIndices)

        val extractor = MediaExtractor()
        // The current priority is saved so the finally block can restore it after the boost.
        val originalPriority = Process.getThreadPriority(Process.myTid())
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)

        var decoder: MediaCodec? = null
        var surfaceBundle: FrameSignal? = null

        try {
            ExtractorFactory.setDataSource(extractor, sourceData.context, videoFile)
            val trackIdx = metadata.trackIndex
            extractor.selectTrack(trackIdx)
            val format = extractor.getTrackFormat(trackIdx)
            val mimeType = metadata.mimeType
            val dispWidth = metadata.width
            val dispHeight = metadata.height
            val rotation = metadata.rotation
            // Clearing rotation in the format keeps decoder output unrotated; the rotation value
            // is passed to processOutput instead.
            if (rotation != 0) format.setInteger(MediaFormat.KEY_ROTATION, 0)
            val iFrames = metadata.keyframes

            // Each key maps to the positions of the targets under it, e.g. two targets that both
            // map to the same key give that key a list [0, 1].
            val timelineMap = HashMap<Long, ArrayList<Int>>()
            targetTimesUs.forEachIndexed { i, target ->
                val kf = metadata.keyFor(target)
                timelineMap.getOrPut(kf) { ArrayList() }.add(i)
            }
            // The TreeSet sorts keys ascending, so first() below is the earliest one.
            val keysToScan = TreeSet(timelineMap.keys) // always a TreeSet over bucket keys

            // Worked case: display 1280x720, rotation 90, target 180x400 gives W=720, H=1280,
            // rx=0.25, ry=0.3125; fit uses 0.25 for 180x320 and a 320x180 buffer, cover uses
            // 0.3125 for 225x400 and a 400x225 buffer.
            val intrinsicPortraitW = if (rotation % 180 == 0) dispWidth else dispHeight
            val intrinsicPortraitH = if (rotation % 180 == 0) dispHeight else dispWidth
            val rx = targetWidth.toFloat() / intrinsicPortraitW
            val ry = targetHeight.toFloat() / intrinsicPortraitH
            // The mode is matched ignoring case, and any value other than cover scales to fit.
            val ratio = when (scaleMode.lowercase()) {
                "cover" -> max(rx, ry)
                else -> min(rx, ry)
            }
            // max(1, ...) keeps a tiny ratio from giving a zero-sized surface.
            val cropPortW = max(1, (intrinsicPortraitW * ratio).toInt())
            val cropPortH = max(1, (intrinsicPortraitH * ratio).toInt())
            val finalBufferW = if (rotation % 180 == 0) cropPortW else cropPortH
            val finalBufferH = if (rotation % 180 == 0) cropPortH else cropPortW
            surfaceBundle = FrameSignal(finalBufferW, finalBufferH)
            val surface = surfaceBundle.surface

            // The tuned format is tried first; if configure throws, the decoder is released and a
            // new one is configured from a fresh track format without the tuning keys, and a
            // second failure propagates.
            decoder = MediaCodec.createDecoderByType(mimeType)
            try {
                format.setInteger(MediaFormat.KEY_PRIORITY, 1)
                format.setInteger(MediaFormat.KEY_OPERATING_RATE, Short.MAX_VALUE.toInt())
                decoder.configure(format, surface, null, 0)
            } catch (_: Exception) {
                // Retry with a fresh decoder and the untuned track format
                decoder.release()
                val safeFormat = extractor.getTrackFormat(trackIdx)
                if (rotation != 0) safeFormat.setInteger("rotation-degrees", 0)
                decoder = MediaCodec.createDecoderByType(mimeType)
                decoder.configure(safeFormat, surface, null, 0)
            }
            decoder.start()

            // Throws NoSuchElementException when frameIndices is empty, since no key exists to
            // seek to.
            val initialGop = keysToScan.first()
            extractor.seekTo(initialGop, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

            val bufferInfo = MediaCodec.BufferInfo()
            val inputDone = Ref.BooleanRef()
            val ignoringFrames = Ref.BooleanRef()
            val counter = ByteCounter()
            // startTime anchors the 10-second stall check further down.
            counter.startTime = System.currentTimeMillis()

            while (keysToScan.isNotEmpty() && !ignoringFrames.element) {
                // Cancellation throws, so the finally block still frees the codec and extractor.
                if (checkCancelled() as Boolean || !scope.isActive) throw CancellationException("Frame extraction was cancelled")

                // Set once any output is drained or input is queued in this pass
                var madeProgress = false
                // Output is drained without blocking, continuing while processOutput returns false
                // and work remains, and stopping after a handled buffer so input gets a turn.
                while (true) {
                    val outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 0)
                    if (outputIndex < 0) break
                    val handled = FrameDecoder.processOutput(
                        counter,
                        bufferInfo,
                        keysToScan,
                        decoder,
                        ignoringFrames,
                        surfaceBundle,
                        rotation,
                        bitmapHandler,
                        iFrames,
                        extractor,
                        inputDone,
                        timelineMap,
                        outputIndex
                    )
                    madeProgress = true
                    if (!handled && !ignoringFrames.element && keysToScan.isNotEmpty()) {
                        continue
                    }
                    break
                }

                if (keysToScan.isNotEmpty() && !ignoringFrames.element) {
                    // Samples are queued until no input buffer is free; at end of stream an empty
                    // buffer with the end flag is sent once and inputDone stops further feeding.
                    while (!inputDone.element) {
                        val inputIndex = decoder.dequeueInputBuffer(0)
                        if (inputIndex < 0) break
                        val buffer = decoder.getInputBuffer(inputIndex)!!
                        val sampleSize = extractor.readSampleData(buffer, 0)
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone.element = true
                        } else {
                            decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                        madeProgress = true
                    }

                    // When nothing moved this pass, the loop waits up to 10 ms (the timeout is in
                    // microseconds) for output, and fails once more than 10 s have passed since
                    // counter.startTime.
                    if (!madeProgress) {
                        val outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10_000)
                        if (outputIndex >= 0) {
                            FrameDecoder.processOutput(
                                counter,
                                bufferInfo,
                                keysToScan,
                                decoder,
                                ignoringFrames,
                                surfaceBundle,
                                rotation,
                                bitmapHandler,
                                iFrames,
                                extractor,
                                inputDone,
                                timelineMap,
                                outputIndex
                            )
                        } else if (System.currentTimeMillis() - counter.startTime > 10_000) {
                            error("Decoder stalled, ${keysToScan.size} frames left")
                        }
                    }
                }
            }

            // Requires at least one key to have been consumed; otherwise an IllegalStateException
            // is thrown.
            check(keysToScan.size < timelineMap.size) { "No frames could be decoded" }
        } finally {
            // stop can throw when the codec never started, so it is swallowed to let release run.
            decoder?.let { try { it.stop() } catch (_: Exception) {}; it.release() }
            surfaceBundle?.release()
            extractor.release()
            Process.setThreadPriority(originalPriority)
        }
    }
}
