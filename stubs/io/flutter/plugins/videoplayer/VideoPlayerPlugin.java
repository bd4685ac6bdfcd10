// Stand-in for the video player outside the app (media3's ExoPlayer and the Flutter plugin that
// creates it): no decoding and no rendering. "create" {handle, uri} on flutter.io/videoPlayer makes
// a player for the source under handle in the app's video.VideoPlugin and answers its id. The
// player reads the source on its own thread, counting bytes from http(s) as network bytes and from
// a file (path or file: URI) as cached bytes, and marks its first frame (ms since "create") once
// its first bytes are in.
package io.flutter.plugins.videoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import flutter.plugin.engine.EnginePlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import video.FirstFrameReply;
import video.VideoPlayer;
import video.VideoPlugin;

public final class VideoPlayerPlugin implements EnginePlugin {
    private final AtomicLong ids = new AtomicLong();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), "flutter.io/videoPlayer").setMethodCallHandler((call, result) -> {
            if (!call.method.equals("create")) {
                result.notImplemented();
                return;
            }
            VideoPlugin plugin = (VideoPlugin) binding.getFlutterEngine().getPlugin(VideoPlugin.class);
            String handle = call.argument("handle");
            String uri = call.argument("uri");
            VideoPlayer player = new VideoPlayer();
            long id = ids.incrementAndGet();
            plugin.playerIds.put(handle, id);
            plugin.players.put(handle, player);
            Thread reader = new Thread(() -> read(player, uri, System.nanoTime()), "video-player-" + id);
            reader.setDaemon(true);
            reader.start();
            result.success(id);
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    /** Reads the whole source until the player is released; a source that cannot be read stops here. */
    private void read(VideoPlayer player, String uri, long createdNs) {
        boolean network = uri.startsWith("http:") || uri.startsWith("https:");
        AtomicLong counter = network ? player.networkBytes : player.cachedBytes;
        byte[] buffer = new byte[8192];
        try (InputStream in = network ? URI.create(uri).toURL().openStream()
                : new FileInputStream(uri.startsWith("file:") ? URI.create(uri).getPath() : uri)) {
            for (int n; !player.released && (n = in.read(buffer)) >= 0; ) {
                if (counter.getAndAdd(n) == 0 && n > 0) {
                    main.post(() -> firstFrame(player, (System.nanoTime() - createdNs) / 1_000_000));
                }
            }
        } catch (Exception e) {
            System.err.println("video player: " + uri + ": " + e);
        }
    }

    /** On the main thread, where the handler keeps the waiting firstFrame calls. */
    private static void firstFrame(VideoPlayer player, long ms) {
        if (player.released) {
            return;
        }
        player.firstFrameMs = ms;
        for (FirstFrameReply waiter : player.firstFrameWaiters) {
            waiter.result.success(null);
        }
        player.firstFrameWaiters.clear();
    }
}
