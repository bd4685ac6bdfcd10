/*
 * A single function object whose mode selects which behaviour runs. Each mode casts the state,
 * owner, extra1 and extra2 slots and the argument o to the types that mode needs, so mismatched
 * values fail with ClassCastException. Modes 0 and 6 serve media output: 0 registers tracks with a
 * MediaMuxer and starts it, and 6 reacts to a new audio format for a WavWriter. Modes 1 to 5 start
 * or hand off work for a source loader or audio reader: a posted completion task, a waveform
 * render, thumbnail generation, luma frame extraction in a coroutine, or a new thread. Any mode
 * other than 0 to 5 runs the WAV branch.
 */
package app.timeline

import android.media.MediaFormat
import android.media.MediaMuxer
import audio.AudioTrackReader
import app.audio.WavWriter
import app.export.DispatchingCallback
import app.frames.FrameExtractionJob
import app.thumbnail.TaskRunner
import lang.CounterRef
import lang.ObjectUtils
import java.io.RandomAccessFile
import kotlin.jvm.internal.Ref
import app.render.RequestHandle
import media.AudioConfig
import video.editor.DeferredSuccessPoster
import video.editor.ErrorPoster
import video.editor.EventPoster
import video.editor.TaskBinding
import kotlinx.coroutines.launch
import unnamed.TaggedFunction
import model.MediaItem
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Callback whose behaviour is selected by [mode]; the other fields hold that mode's captured values. */
class ExportCallback(
    val state: Any?,
    val owner: Any?,
    val extra1: Any?,
    val extra2: Any?,
    val mode: Int,
) : (Any?) -> Any? {

    /**
     * Puts the WAV writer, stream, flag and byte buffer into the slots that the else branch reads,
     * and fixes mode to 6.
     */
    constructor(owner: WavWriter, extra2: java.io.FileOutputStream, extra1: Ref.BooleanRef, state: Ref.ObjectRef<ByteArray>) : this(
        state = state,
        owner = owner,
        extra1 = extra1,
        extra2 = extra2,
        mode = 6,
    )

    /**
     * Mode 0 returns the new track index, modes 2 to 4 return whatever the started work or handle
     * is, and the other modes return Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val outdata = state as Ref.ObjectRef<*>
                val newTrackIndex = o as MediaFormat
                val muxer = owner as MediaMuxer
                val muxerStarted = extra1 as Ref.BooleanRef
                val dataAvailableCallback = extra2 as CounterRef
                // A held pre-encoded track is added first and its index stored in the counter.
                // Both addTrack calls must come before start(), since a MediaMuxer takes no new
                // tracks once started.
                val preEncoded = outdata.element as app.timeline.AudioPreEncoded?
                if (preEncoded != null) dataAvailableCallback.value = muxer.addTrack(preEncoded.format)
                val trackIndex = muxer.addTrack(newTrackIndex)
                muxer.start()
                // The flag is raised only after start() returns, so a failure in addTrack or start
                // leaves it false.
                muxerStarted.element = true
                return trackIndex
            }
            1 -> {
                val config = state as video.editor.SourceLoader
                val id = owner as app.request.FrameRequest
                val loadedState = extra1 as video.editor.SessionState
                val response = extra2 as io.flutter.plugin.common.MethodChannel.Result
                val errors = o as List<*>
                // The completion task is posted to the loader's handler instead of running inline,
                // so it runs on that handler's thread.
                config.handler.post(bc.CompletionTask(config, id, loadedState, response, errors, 6))
                return kotlin.Unit
            }
            2 -> {
                val loader = state as video.editor.SourceLoader
                val config = owner as render.RenderRequest
                val id = extra1 as String
                val keyPath = extra2 as app.waveform.WaveformJob
                val actions = o as tasks.CallState
                val pair = loader.waveformGenerator
                // Without a generator the branch throws, so no render starts.
                if (pair == null) {
                    ObjectUtils.throwUninitialized("waveformGenerator")
                    throw NullPointerException(null)
                } else {
                    // Three EventPosters share the same id and job and differ only in their last
                    // number. The second and third are each wrapped in a DispatchingCallback
                    // together with the call state.
                    return pair.startRender(
                        config,
                        TaggedFunction(15),
                        EventPoster(loader, id, keyPath, 0),
                        DispatchingCallback(12, actions, EventPoster(loader, id, keyPath, 1)),
                        DispatchingCallback(12, actions, EventPoster(loader, id, keyPath, 2)),
                        true,
                    )
                }
            }
            3 -> {
                val loader = state as video.editor.SourceLoader
                val request = owner as app.request.FrameRequest
                val id = extra1 as String
                val keyPath = extra2 as app.stream.SourceRef
                val actions = o as tasks.CallState
                val generator = loader.thumbnailGenerator
                // As in mode 2, a missing generator throws before any work is started.
                if (generator == null) {
                    ObjectUtils.throwUninitialized("thumbnailGenerator")
                    throw NullPointerException(null)
                } else {
                    val cancelFlag = ld.LoaderCallback(loader, id, keyPath, 1)
                    val onComplete = TaskRunner(4, actions, DeferredSuccessPoster(1, id, keyPath, loader))
                    val onResult = DispatchingCallback(12, actions, ErrorPoster(1, id, keyPath, loader))
                    return generator.generate(request, cancelFlag, onComplete, onResult)
                }
            }
            4 -> {
                val loader = state as video.editor.SourceLoader
                val params = owner as extraction.ExtractParams
                val id = extra1 as String
                val keyPath = extra2 as app.stream.SourceRef
                val actions = o as tasks.CallState
                val extractor = loader.lumaFrameExtractor
                // A missing extractor throws here, before the coroutine is launched.
                if (extractor == null) {
                    ObjectUtils.throwUninitialized("lumaFrameExtractor")
                    throw NullPointerException(null)
                } else {
                    val controller = TaskBinding(loader, id, keyPath)
                    val onComplete = TaskRunner(4, actions, DeferredSuccessPoster(0, id, keyPath, loader))
                    val scheduler = DispatchingCallback(12, actions, ErrorPoster(0, id, keyPath, loader))
                    // slowLog and jobRef are shared between the launched job and the returned
                    // handle, so the handle can reach work that starts inside the coroutine.
                    // slowLogged is shared between the job and the completion callback.
                    val slowLog = AtomicBoolean(false)
                    val jobRef = AtomicReference<RequestHandle>(null)
                    val slowLogged = AtomicBoolean(false)
                    (extractor.scope as CoroutineScope).launch {
                        FrameExtractionJob(
                            slowLog,
                            extractor,
                            params,
                            jobRef,
                            controller,
                            slowLogged,
                            onComplete,
                            scheduler,
                        ).run()
                    }.invokeOnCompletion(DispatchingCallback(17, slowLogged, scheduler) as (Throwable?) -> Unit)
                    // The handle is returned at once, before the coroutine has necessarily
                    // started.
                    return RequestHandle(
                        TaskRunner(10, slowLog, jobRef),
                    )
                }
            }
            5 -> {
                val storage = state as AudioTrackReader
                val book = owner as MediaItem
                val context = extra1 as android.os.Handler
                val emitter = extra2 as video.editor.CompletionNotifierOne
                val message = o as ByteArray?
                Thread(com.valsaza.webrtc.utils.LaunchRequest(storage, book, context, emitter, 17)).start()
                return kotlin.Unit
            }
            else -> {
                val wavWriterObj = owner as WavWriter
                val outputStream = extra2 as java.io.FileOutputStream
                val resamplerInitialized = extra1 as Ref.BooleanRef
                val pendingBytes = state as Ref.ObjectRef<ByteArray>
                val chunk = o as AudioConfig
                val detectedFormatEnum = chunk.pcmEncoding
                val accumRef = pendingBytes
                // Bytes buffered under the previous format are written out before the format
                // fields change. The buffer is then emptied.
                if (accumRef.element.size != 0) {
                    wavWriterObj.writeBytes(outputStream, accumRef.element)
                }
                accumRef.element = ByteArray(0)
                wavWriterObj.sampleRate = chunk.sampleRate
                wavWriterObj.channelCount = chunk.channelCount
                // Encoding value 4 sets floatPcm, and value 3 gives 8 bits per sample. Every other
                // value, including null, gives 16 bits.
                wavWriterObj.floatPcm = detectedFormatEnum != null && detectedFormatEnum == 4
                val bitsValue: Int
                if (detectedFormatEnum != null && detectedFormatEnum == 3) bitsValue = 8 else bitsValue = 16
                wavWriterObj.bitsPerSample = bitsValue
                // The stream is flushed so buffered data reaches the file before the header is
                // rewritten. A separate RandomAccessFile then writes, at offset 0, whatever
                // wavHeader() builds from the fields just set.
                outputStream.flush()
                RandomAccessFile(wavWriterObj.outputFile, "rw").use { raf ->
                    raf.seek(0L)
                    raf.write(wavWriterObj.wavHeader())
                }
                // The first format only creates the resampler. On later formats, the old
                // resampler's leftover output is written and added to bytesWritten before a new
                // one is made. If no resampler exists at that point, none is created.
                if (!resamplerInitialized.element) {
                    resamplerInitialized.element = true
                    wavWriterObj.initResampler()
                } else {
                    val resampler = wavWriterObj.resampler
                    if (resampler != null) {
                        val remaining = resampler.output()
                        if (remaining.size != 0) {
                            outputStream.write(remaining)
                        }
                        wavWriterObj.bytesWritten = wavWriterObj.bytesWritten + remaining.size.toLong()
                        wavWriterObj.resampler = null
                        wavWriterObj.initResampler()
                    }
                }
                return kotlin.Unit
            }
        }
    }
}
