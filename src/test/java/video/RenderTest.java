package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import social.roda.DartCall;
import social.roda.MainActivity;

/** The video editor's render: the request through the render chain to the Transformer and back. */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    private static final String CHANNEL = "social.roda/video_editor";
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private String video(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        return file.getPath();
    }

    @Test
    public void renderRepliesTheOutputsBytesWithProgressAndDeletesItsTemporaryFile() throws Exception {
        String a = video("a.mp4");
        String b = video("b.mp4");
        List<Map<?, ?>> progress = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().listen(CHANNEL + "/progress", null, event -> progress.add((Map<?, ?>) event), new DartCall());

        Object reply = DartCall.invoke(activity, CHANNEL, "render", new HashMap<>(Map.of("id", "r1", "enableAudio", false,
                "videoClips", List.of(Map.of("inputPath", a), Map.of("inputPath", b, "startUs", 500_000))))).await();

        assertTrue(reply instanceof byte[]);
        assertEquals(Map.of("id", "r1", "progress", 1.0), progress.get(progress.size() - 1));
        assertEquals(List.of(), List.of(activity.getCacheDir().list((dir, name) -> name.startsWith("render_"))));
    }

    @Test
    public void aCancelledRenderRepliesCanceled() throws Exception {
        String a = video("c.mp4");
        DartCall render = DartCall.invoke(activity, CHANNEL, "render", new HashMap<>(Map.of("id", "r3", "videoClips", List.of(Map.of("inputPath", a)))));
        assertEquals(true, DartCall.invoke(activity, CHANNEL, "cancel", Map.of("id", "r3")).await());
        assertEquals("error CANCELED", render.await());
    }

    @Test
    public void aRequestWithoutClipsIsInvalid() {
        assertEquals("error INVALID_ARGUMENTS", DartCall.invoke(activity, CHANNEL, "render", new HashMap<>(Map.of("id", "r2", "videoClips", List.of()))).await());
    }
}
