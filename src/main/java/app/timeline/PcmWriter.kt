/*
 * Works as a three-argument callback for 16-bit PCM chunks. It takes the chunk bytes, the chunk's
 * start time in microseconds and its format. It trims bytes before startUs and after endUs, writes
 * the rest to the buffered output and adds the written size to the shared counter. Front trimming
 * applies only until the first bytes are written, which the shared wroteData flag records. Chunks
 * with more than two channels are folded to stereo when ChannelFolding supplies vectors for that
 * count; otherwise the trimmed bytes are written unchanged.
 */
package app.timeline

import app.util.ByteCounter
import java.io.BufferedOutputStream
import kotlin.jvm.internal.Ref
import common.ChannelFolding
import media.AudioConfig

/**
 * Writes the part of each PCM16 chunk that falls inside the requested
 * extraction window, downmixing chunks with more than two channels to stereo.
 */
class PcmWriter(
    val wroteData: Ref.BooleanRef,
    val startUs: Long,
    val endUs: Long,
    val output: BufferedOutputStream,
    val bytesWritten: ByteCounter,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(chunk: Any?, playbackPositionUs: Any?, audioFilter: Any?): Any? {
        val samples = chunk as ByteArray
        val chunkUs = playbackPositionUs as Long
        val pcm = audioFilter as AudioConfig
        val inputChannels = pcm.channelCount
        // Each frame holds two bytes per channel. A result below 1 is raised to 1, so the
        // divisions by frame size below never divide by zero.
        val inputFrameBytes = inputChannels * 2
        val bytesPerInputFrame = if (inputFrameBytes < 1) 1 else inputFrameBytes
        val sampleRate = pcm.sampleRate

        // For example, stereo at 48000 Hz with the chunk at 0 and startUs at 10000 gives
        // 10000*48000/1000000 = 480 frames. At 4 bytes each, that skips 1920 bytes, capped at the
        // chunk size.
        val bytesBeforeStart = if (!wroteData.element && sampleRate > 0) {
            val prerollUs = (startUs - chunkUs).coerceAtLeast(0L)
            (prerollUs * sampleRate / 1_000_000L * bytesPerInputFrame)
                .coerceAtMost(samples.size.toLong())
                .toInt()
        } else {
            0
        }
        // The chunk's end time comes from its whole frame count. For example, 4800 stereo bytes at
        // 48000 Hz is 1200 frames, or 25000 µs.
        val chunkEndUs = chunkUs + (samples.size / bytesPerInputFrame * (1_000_000.0 / sampleRate.toDouble())).toLong()
        // No tail is cut for an open end (Long.MAX_VALUE), a rate of 0 or less, or a chunk that
        // ends by endUs. Otherwise the overshoot becomes bytes as in the front trim, capped so the
        // two trims never exceed the chunk.
        val bytesAfterEnd = if (endUs == Long.MAX_VALUE || sampleRate <= 0 || chunkEndUs <= endUs) {
            0
        } else {
            val overflowUs = chunkEndUs - endUs
            (overflowUs * sampleRate / 1_000_000L * bytesPerInputFrame)
                .coerceAtMost((samples.size - bytesBeforeStart).toLong())
                .toInt()
        }

        // A result of zero or less means the chunk lies outside the window, so nothing is written
        // and wroteData stays unchanged.
        val bytesToEncode = samples.size - bytesBeforeStart - bytesAfterEnd

        if (bytesToEncode > 0) {
            if (inputChannels > 2) {
                val downmixVectors = ChannelFolding.forChannelCount(inputChannels)
                val monoBytes: ByteArray
                if (downmixVectors == null) {
                    monoBytes = samples.copyOfRange(bytesBeforeStart, bytesToEncode + bytesBeforeStart)
                } else {
                    // Each output frame sums every input channel weighted by the left and right
                    // vectors, giving two 16-bit samples (4 bytes) per input frame. A partial
                    // trailing frame is dropped by the integer division.
                    val (leftVector, rightVector) = downmixVectors
                    val mono16FrameBytes = inputChannels * 2
                    val monoFrameCount = bytesToEncode / mono16FrameBytes

                    monoBytes = ByteArray(monoFrameCount * 4)
                    for (frame in 0 until monoFrameCount) {
                        val srcOffset = frame * mono16FrameBytes + bytesBeforeStart

                        var left = 0f
                        var right = 0f
                        for (ch in 0 until inputChannels) {
                            val srcPos = srcOffset + ch * 2
                            // The bytes are read little-endian: the high byte keeps its sign and
                            // the low byte is masked to 0..255.
                            val s16 = ((samples[srcPos + 1].toInt() shl 8) or
                                (samples[srcPos].toInt() and 0xFF)).toFloat()
                            left += s16 * leftVector[ch]
                            right += s16 * rightVector[ch]
                        }

                        val dstOffset = frame * 4
                        ChannelFolding.putSample(monoBytes, dstOffset, left)
                        ChannelFolding.putSample(monoBytes, dstOffset + 2, right)
                    }
                }

                output.write(monoBytes)
                // The counter grows by the bytes actually written, which after folding is the
                // stereo size, not the input size.
                bytesWritten.count += monoBytes.size
            } else {
                output.write(samples, bytesBeforeStart, bytesToEncode)
                bytesWritten.count += bytesToEncode
            }
            wroteData.element = true
        }
        return Unit
    }
}
