/*
 * Checks three editor channel features: the metadata call, the hasAudio call and the logs event
 * stream. Metadata reads duration, size and rotation through the shadow retriever and replies them
 * as longs, or METADATA_ERROR when the source throws. hasAudio scans every track, not just the
 * first. The log stream forwards AppLog records written on any thread to the main looper while a
 * listener is attached, and stops after cancel.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.logging.AppLog;
import social.roda.DartCall;
import social.roda.MainActivity;

/** The video editor's metadata and audio check calls, and its log stream. */
@RunWith(RobolectricTestRunner.class)
public class EditorMediaInfoTest {
    /**
     * The method channel; streams use this name plus a suffix such as /logs.
     */
    private static final String CHANNEL = "social.roda/video_editor";
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object call(String method, Object arguments) {
        return DartCall.invoke(activity, CHANNEL, method, arguments).await();
    }

    @Test
    public void metadataReadsTheSourceAndReportsAFailure() {
        ShadowMediaMetadataRetriever.addMetadata("/media/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        ShadowMediaMetadataRetriever.addMetadata("/media/clip.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata("/media/clip.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata("/media/clip.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/media/broken.mp4"), new IllegalArgumentException("unreadable"));

        // The retriever's string values come back as Long values under the reply's own keys.
        assertEquals(Map.of("durationMs", 2500L, "width", 1920L, "height", 1080L, "rotation", 90L), call("metadata", Map.of("inputPath", "/media/clip.mp4")));
        // The shadow retriever throws for this path, and the call answers with an error code
        // instead of throwing.
        assertEquals("error METADATA_ERROR", call("metadata", Map.of("inputPath", "/media/broken.mp4")));
    }

    @Test
    public void hasAudioLooksForAnAudioTrackAfterTheVideoTrack() {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 480);
        // The video track is added first, so an audio track is only found by checking past index
        // 0.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/media/talk.mp4"), video, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/media/talk.mp4"), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
        // The same video format object is reused here; this source has no audio track at all.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/media/silent.mp4"), video, new byte[0]);

        assertEquals(true, call("hasAudio", Map.of("inputPath", "/media/talk.mp4")));
        assertEquals(false, call("hasAudio", Map.of("inputPath", "/media/silent.mp4")));
    }

    @Test
    public void logStreamCarriesRecordsUntilCanceled() throws Exception {
        List<Object> events = new ArrayList<>();
        DartCall listen = new DartCall();
        activity.getFlutterEngine().getDartExecutor().listen(CHANNEL + "/logs", null, events::add, listen);
        // A null reply means the listen was accepted before any record is logged.
        assertNull(listen.await());

        // Logging from a separate thread checks that records reach the stream even when not
        // written on the main thread.
        Thread worker = new Thread(() -> AppLog.error("Renderer", "decode failed", new IOException("bad sample")));
        worker.start();
        worker.join(5000);
        // Records are posted to the main looper, so nothing reaches the listener until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        Map<?, ?> record = (Map<?, ?>) events.get(0);
        assertEquals(List.of("error", "Renderer", "decode failed"), List.of(record.get("level"), record.get("tag"), record.get("message")));
        // The stack trace text starts with the exception's class and message.
        assertTrue(((String) record.get("stackTrace")).startsWith("java.io.IOException: bad sample"));

        DartCall cancel = new DartCall();
        activity.getFlutterEngine().getDartExecutor().cancel(CHANNEL + "/logs", null, cancel);
        assertNull(cancel.await());
        // Logged after the cancel reply, so no event may follow; the count stays at one.
        AppLog.error("Renderer", "after cancel", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
