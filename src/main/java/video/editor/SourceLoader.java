package video.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsaza.webrtc.utils.LaunchRequest;

import flutter.plugin.engine.EnginePlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.AppLog;
import app.plugin.PluginHandler;
import app.stream.SourceRef;
import app.util.MediaInfoReader;
import app.waveform.WaveformJob;
import core.IntPair;
import util.MapBuilder;

/**
 * The video editor plugin: its method channel and its event channels (progress, luma frames,
 * thumbnails, log records). Calls are dispatched on the main thread; the jobs run on a worker pool
 * and post their replies and events back to the main thread.
 */
public final class SourceLoader implements EnginePlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "social.roda/video_editor";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The same main-thread handler; frames and log records are posted through it. */
    public final Handler handler = mainHandler;
    public Context appContext;
    /** Replaced on each attach; made inactive on detach, which mutes every later reply and event. */
    public SessionState sessionState = new SessionState();
    /** Progress events ({id, progress}). */
    public EventChannel.EventSink eventSink;
    /** The luma frame stream's sink. */
    public PluginHandler streamSink;
    /** The thumbnail stream's sink. */
    public PluginHandler thumbnailSink;
    /** Log records ({level, tag, message, timestamp, stackTrace}). */
    public EventChannel.EventSink logSink;
    /** Running waveform jobs by id; read and written on the main thread. */
    public final HashMap<String, WaveformJob> waveformJobs = new HashMap<>();
    /** Reads a source's metadata; set on attach. */
    public MediaInfoReader mediaInfoExtractor;

    private ExecutorService executor;
    private MethodChannel channel;
    private EventChannel[] eventChannels;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        mediaInfoExtractor = new MediaInfoReader(appContext);
        sessionState = new SessionState();
        executor = Executors.newCachedThreadPool();
        BinaryMessenger messenger = binding.getBinaryMessenger();
        channel = new MethodChannel(messenger, CHANNEL);
        channel.setMethodCallHandler(this);
        eventChannels = new EventChannel[] {
                new EventChannel(messenger, CHANNEL + "/progress"),
                new EventChannel(messenger, CHANNEL + "/frames"),
                new EventChannel(messenger, CHANNEL + "/thumbnails"),
                new EventChannel(messenger, CHANNEL + "/logs")
        };
        eventChannels[0].setStreamHandler(new EventSinkHandler(this, 0));
        eventChannels[1].setStreamHandler(new EventSinkHandler(this, 1));
        eventChannels[2].setStreamHandler(new ThumbnailStreamHandler(this, 0));
        eventChannels[3].setStreamHandler(new ThumbnailStreamHandler(this, 1));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        sessionState.active = false;
        channel.setMethodCallHandler(null);
        for (EventChannel eventChannel : eventChannels) {
            eventChannel.setStreamHandler(null);
        }
        executor.shutdown();
        eventSink = null;
        closeStreamSink();
        closeThumbnailSink();
        AppLog.listener = null;
        logSink = null;
    }

    /** Dispatches the call at once; its reply is muted once the engine detaches. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        dispatch(call, new GuardedResult(sessionState, result));
    }

    /** Runs one call on the main thread; the job it starts replies through result. */
    public void dispatch(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "copy": {
                // {inputPath, outputName}: copies a file or content URI, replies with the copy's path.
                String inputPath = call.argument("inputPath");
                String outputName = call.argument("outputName");
                if (inputPath == null || outputName == null) {
                    result.error("INVALID_ARGUMENTS", "inputPath and outputName are required", null);
                    return;
                }
                executor.execute(new LaunchRequest(this, inputPath, outputName, result, 10));
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /** Sends {id, progress} on the progress stream, if Dart listens. */
    public void sendProgress(String id, double progress) {
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            sink.success(MapBuilder.mapOf(new IntPair("id", id), new IntPair("progress", progress)));
        }
    }

    /**
     * Sends one event of a stream on the sink the stream was started on; once that sink is closed
     * the event is dropped. last marks the stream's final event (done or error).
     */
    public void sendStreamEvent(String id, SourceRef ref, Map event, boolean last) {
        if (sessionState.active) {
            ref.sink.sendSuccess(event);
        }
    }

    /** Detaches the luma frame stream's sink, so the events of its streams are dropped. */
    public void closeStreamSink() {
        PluginHandler sink = streamSink;
        if (sink != null) {
            sink.target = null;
            streamSink = null;
        }
    }

    /** Detaches the thumbnail stream's sink, so the events of its streams are dropped. */
    public void closeThumbnailSink() {
        PluginHandler sink = thumbnailSink;
        if (sink != null) {
            sink.target = null;
            thumbnailSink = null;
        }
    }
}
