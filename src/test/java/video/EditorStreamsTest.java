package video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import social.roda.DartCall;
import social.roda.MainActivity;

/** The video editor's streams (thumbnails, luma frames, waveform) and its audio duration call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStreamsTest {
    private static final String CHANNEL = "social.roda/video_editor";
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private List<Map<?, ?>> listen(String stream) {
        List<Map<?, ?>> events = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().listen(CHANNEL + "/" + stream, null, event -> events.add((Map<?, ?>) event), new DartCall());
        return events;
    }

    private Object call(String method, Map<String, Object> arguments) {
        return DartCall.invoke(activity, CHANNEL, method, arguments).await();
    }

    /** Idles the main looper until the last event satisfies end, for at most 5 s. */
    private static Map<?, ?> awaitLast(List<Map<?, ?>> events, Predicate<Map<?, ?>> end) {
        for (long stop = System.nanoTime() + 5_000_000_000L; System.nanoTime() < stop; LockSupport.parkNanos(5_000_000)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!events.isEmpty() && end.test(events.get(events.size() - 1))) {
                return events.get(events.size() - 1);
            }
        }
        throw new AssertionError("stream did not end: " + events);
    }

    @Test
    public void thumbnailStreamSendsEachFrameItMakesThenDone() {
        ShadowMediaMetadataRetriever.addFrame("/videos/clip.mp4", 0L, Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame("/videos/clip.mp4", 1_000_000L, Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888));
        List<Map<?, ?>> events = listen("thumbnails");

        assertNull(call("thumbnailStream", new HashMap<>(Map.of("id", "s1", "inputPath", "/videos/clip.mp4", "timestampsUs", List.of(1_000_000L, 0L, 2_000_000L),
                "width", 40, "height", 40, "scaleMode", "contain", "format", "png", "quality", 90))));

        assertEquals(Map.of("id", "s1", "done", true), awaitLast(events, event -> event.containsKey("done")));
        // The frame at 2 s fails and is skipped; the two made come in any order.
        assertEquals(3, events.size());
        List<Object> indices = new ArrayList<>();
        for (Map<?, ?> event : events.subList(0, 2)) {
            indices.addAll((List<?>) event.get("indices"));
            byte[] png = (byte[]) event.get("bytes");
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertArrayEquals(new int[] {40, 20}, new int[] {bitmap.getWidth(), bitmap.getHeight()});
        }
        assertTrue(indices.containsAll(List.of(0, 1)));
        assertEquals(2.0 / 3, (Double) events.get(1).get("progress"), 1e-9);
    }
}
