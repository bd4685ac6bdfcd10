/*
 * Runs one of three deferred actions chosen by kind, and reads its six untyped constructor slots
 * differently for each kind. Kind 0 hands them to a camera warm-up entry handler. Kind 1 releases
 * a per-key counter and then routes a Flutter method call. Any other kind finishes an audio export
 * with a "No audio track found" failure.
 */
package app.dispatch

import app.camera.pipeline.CameraWarmupTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import j0.FlashPass
import util.MapBuilder
import t0.PushStore
import video.editor.OnceResult
import video.editor.SessionState
import video.editor.SourceLoader
import app.audio.AudioExporter
import app.audio.NoAudioException as CallDataParser
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Each slot is cast to the type its kind expects, so a task built with slots that don't match its
 * kind fails with ClassCastException only when run() executes.
 */
class DispatchTask(private val target: Any?, private val extra: Any?, private val config: Any?, private val result: Any?, private val channel: Any?, private val call: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as CameraWarmupTask).handleEntry(
                    extra as FlashPass,
                    config as FlashPass,
                    result as PushStore,
                    channel as PushStore,
                    call as MutableMap.MutableEntry<*, *>
                )
            }
            1 -> {
                val s = target as String?
                val arr = extra as HashMap<String, Any?>;
                val sessionState = config as SessionState
                val resultD = result as MethodChannel.Result
                val streamCall = channel as SourceLoader
                val call = this.call as MethodCall

                if (s != null) {
                    // When a key is given, its count drops by one: a stored 3 becomes 2, while a
                    // stored 1 gives 0 and the key is removed, so only positive counts stay in the
                    // map; a null key skips this step.
                    val v = MapBuilder.getValue(arr, s) as Number
                    val j = v.toInt() - 1
                    if (j > 0) {
                        arr.put(s, j)
                    } else {
                        arr.remove(s)
                    }
                }
                // The counter is released before this check, so it drops even when the call is not
                // dispatched; an inactive session finishes the result only if it is a OnceResult,
                // and other result types get no reply.
                if (sessionState.active) {
                    streamCall.dispatch(call, resultD)
                } else {
                    (resultD as? OnceResult)?.finish()
                };
            }
            else -> {
                // Every kind other than 0 or 1, negatives included, reaches this branch.
                AudioExporter.finishOnce(
                    target as AtomicBoolean,
                    extra as AtomicBoolean,
                    config as Function1<Any?, Unit>,
                    result as AtomicReference<*>,
                    channel as Ref.BooleanRef,
                    call as File,
                    CallDataParser("No audio track found in video file"),
                    false
                )
            }
        }
    }
}
