/*
 * Checks the editor's progress-style streams and its audioDuration call. Each stream call replies
 * null at once and then sends events on its channel, so the tests listen first, then call, then
 * idle the main looper until a final event arrives. Thumbnails come from the shadow retriever,
 * luma frames from a pass-through shadow decoder and waveform peaks from raw 16-bit samples. A
 * held decoder lets the cancel call land while a waveform is still running.
 */
package video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import social.roda.DartCall;
import social.roda.MainActivity;

/** The video editor's streams (thumbnails, luma frames, waveform) and its audio duration call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStreamsTest {
    /**
     * Streams are named by this prefix plus a slash and the stream name.
     */
    private static final String CHANNEL = "social.roda/video_editor";
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Listens before the call so no event is missed, and returns the live list that the listener
     * fills as events are posted.
     */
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
        // Polls every 5 ms; each pass idles the main looper to deliver events the worker posted,
        // and gives up after 5 s.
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
        // Only timestamps 0 and 1 s have frames; the 2 s request has none.
        ShadowMediaMetadataRetriever.addFrame("/videos/clip.mp4", 0L, Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame("/videos/clip.mp4", 1_000_000L, Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888));
        List<Map<?, ?>> events = listen("thumbnails");

        // A 160x80 frame fit into 40x40 with contain keeps its 2:1 shape, so the result is 40x20.
        assertNull(call("thumbnailStream", new HashMap<>(Map.of("id", "s1", "inputPath", "/videos/clip.mp4", "timestampsUs", List.of(1_000_000L, 0L, 2_000_000L),
                "width", 40, "height", 40, "scaleMode", "contain", "format", "png", "quality", 90))));

        assertEquals(Map.of("id", "s1", "done", true), awaitLast(events, event -> event.containsKey("done")));
        // The frame at 2 s fails and is skipped; the two made come in any order.
        assertEquals(3, events.size());
        List<Object> indices = new ArrayList<>();
        for (Map<?, ?> event : events.subList(0, 2)) {
            // Indices point into timestampsUs, so 0 is the 1 s frame and 1 is the 0 s frame.
            indices.addAll((List<?>) event.get("indices"));
            byte[] png = (byte[]) event.get("bytes");
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertArrayEquals(new int[] {40, 20}, new int[] {bitmap.getWidth(), bitmap.getHeight()});
        }
        assertTrue(indices.containsAll(List.of(0, 1)));
        // The second event follows two of three timestamps handled, so progress is 2/3.
        assertEquals(2.0 / 3, (Double) events.get(1).get("progress"), 1e-9);
    }

    @Test
    public void lumaFramesSendTheYPlaneOfEachDecodedFrameThenDone() {
        // Two 4x2 YUV 4:2:0 samples (8 luma bytes, 4 chroma bytes each); the decoder passes them through.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 4, 2);
        // A 12-byte input limit matches one 4x2 YUV 4:2:0 sample, 8 luma plus 4 chroma bytes, so
        // each read takes one frame.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 12);
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 0, 9, 9, 9, 9, 9, 9, 9, 9, 0, 0, 0, 0};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/videos/luma.mp4"), format, samples);
        // The decoder copies input to output, so each output buffer is the raw sample and its
        // first 8 bytes are the Y plane.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(12, 12, (in, out) -> out.put(in)));
        List<Map<?, ?>> events = listen("frames");

        // The requested 40x40 does not apply to the frames; events carry the decoded 4x2 size.
        assertNull(call("lumaFrames", new HashMap<>(Map.of("id", "l1", "inputPath", "/videos/luma.mp4", "width", 40, "height", 40))));

        assertEquals(Map.of("id", "l1", "done", true), awaitLast(events, event -> event.containsKey("done")));
        assertEquals(3, events.size());
        Map<?, ?> first = events.get(0);
        // After the first of two frames progress is 0.5, and the payload is only the 8 luma bytes.
        assertEquals(List.of(4, 2, 0.5), List.of(first.get("width"), first.get("height"), first.get("progress")));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) first.get("bytes"));
        // The second frame brings progress to 1.0, followed by the done event.
        assertEquals(1.0, events.get(1).get("progress"));
    }

    @Test
    public void waveformSendsPeaksPerWindowThenTheLastChunkAndASourceWithoutAudioIsNoAudio() {
        // 8 mono 16-bit frames at 8 Hz; at 4 peaks a second each window is 2 frames.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 8, 1);
        // A one-second duration gives totalDuration 1000, in milliseconds, in the peak events.
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ByteBuffer pcm = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : new short[] {1000, -2000, 3000, 0, 16384, -32768, 100, 200}) {
            pcm.putShort(sample);
        }
        // This track's format names an encoded type but holds raw PCM, so these bytes are what the
        // code measures.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/audio/tone.m4a"), format, pcm.array());
        // A source with only a video track, for the NO_AUDIO case.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/videos/silent.mp4"), MediaFormat.createVideoFormat("video/avc", 4, 2), new byte[0]);
        List<Map<?, ?>> events = listen("progress");

        assertNull(call("waveform", new HashMap<>(Map.of("id", "w1", "inputPath", "/audio/tone.m4a", "samplesPerSecond", 4))));
        // The second waveform starts only after the first completes, so their events do not
        // interleave.
        awaitLast(events, event -> Boolean.TRUE.equals(event.get("isComplete")));
        assertNull(call("waveform", new HashMap<>(Map.of("id", "w2", "inputPath", "/videos/silent.mp4", "samplesPerSecond", 4))));
        Map<?, ?> noAudio = awaitLast(events, event -> "w2".equals(event.get("id")));

        Map<?, ?> peaks = events.get(0);
        // Each pair's largest magnitude over 32768: 2000, 3000, 32768 (which gives 1.0) and 200.
        assertEquals(List.of(2000 / 32768.0, 3000 / 32768.0, 1.0, 200 / 32768.0), peaks.get("leftChannel"));
        assertEquals(List.of(0, 8, 1000, 4, false), List.of(peaks.get("startIndex"), peaks.get("sampleRate"), peaks.get("totalDuration"), peaks.get("samplesPerSecond"), peaks.get("isComplete")));
        Map<?, ?> last = events.get(1);
        // The closing event has no peaks, starts after the four already sent, and carries progress
        // 1.0 and isComplete.
        assertEquals(List.of(List.of(), 4, 1.0, true), List.of(last.get("leftChannel"), last.get("startIndex"), last.get("progress"), last.get("isComplete")));
        assertEquals("NO_AUDIO", noAudio.get("errorCode"));
    }

    @Test
    public void cancellingAWaveformEndsItWithCanceled() throws Exception {
        // The decoder holds its first buffer until the cancel has been answered.
        CountDownLatch cancelled = new CountDownLatch(1);
        // Blocking in the codec callback keeps the waveform job alive, so the cancel finds it
        // running.
        ShadowMediaCodec.addDecoder("audio/x-held", new ShadowMediaCodec.CodecConfig(512, 512, (in, out) -> {
            try {
                cancelled.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            out.put(in);
        }));
        // 4096 bytes exceed the 512-byte buffer, so decoding cannot finish in one buffer before
        // the cancel.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/audio/long.m4a"), MediaFormat.createAudioFormat("audio/x-held", 8, 1), new byte[4096]);
        List<Map<?, ?>> events = listen("progress");

        assertNull(call("waveform", new HashMap<>(Map.of("id", "w3", "inputPath", "/audio/long.m4a", "samplesPerSecond", 4))));
        // The latch opens only after cancel has replied true, so the worker sees the cancel on its
        // next check.
        assertEquals(true, call("cancel", new HashMap<>(Map.of("id", "w3"))));
        cancelled.countDown();

        assertEquals(Map.of("id", "w3", "error", "Waveform generation was cancelled", "errorCode", "CANCELED"), awaitLast(events, event -> event.containsKey("errorCode")));
        // Once the job has ended with CANCELED, the id is no longer known and cancel replies
        // false.
        assertEquals(false, call("cancel", new HashMap<>(Map.of("id", "w3"))));
    }

    @Test
    public void audioDurationRepliesTheAudioTrackDuration() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        format.setLong(MediaFormat.KEY_DURATION, 1_500_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/audio/voice.m4a"), format, new byte[0]);

        // The source path is replied as the output, with one segment from 0 spanning the whole 1.5
        // s track duration.
        assertEquals(Map.of("outputPath", "/audio/voice.m4a", "totalDurationUs", 1_500_000L,
                        "segments", List.of(Map.of("outputStartUs", 0L, "outputDurationUs", 1_500_000L))),
                call("audioDuration", Map.of("id", "d1", "inputPath", "/audio/voice.m4a")));
    }
}
