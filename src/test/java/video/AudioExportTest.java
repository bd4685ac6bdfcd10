/*
 * Checks audio export through the editor channel's exportAudio call, with Robolectric's shadow
 * extractor feeding the same eight PCM frames as each source. A WAV request replies with the file
 * bytes, a canonical 44-byte header followed by the samples. A request with a speed reads the real
 * cache file and replies with its output bytes. A request with an outputPath writes there and
 * replies null. A source without an audio track replies with the NO_AUDIO error.
 */
package video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The video editor's audio export: WAV with its header, a speed change through the Transformer, other formats through the muxer. */
@RunWith(RobolectricTestRunner.class)
public class AudioExportTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own set-up activity and
     * engine.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // 8 mono 16-bit frames.
    private final byte[] pcm = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1000).putShort((short) -2000).putShort((short) 3000)
            .putShort((short) 0).putShort((short) 16384).putShort((short) -32768).putShort((short) 100).putShort((short) 200).array();

    /**
     * await blocks until the handler replies, so each call returns the reply value, or the error
     * text such as "error NO_AUDIO".
     */
    private Object exportAudio(Map<String, Object> arguments) {
        return DartCall.invoke(activity, "social.roda/video_editor", "exportAudio", arguments).await();
    }

    /**
     * Registers one 8000 Hz mono track whose only sample data is the 16 PCM bytes, the rate the
     * WAV header is later checked against.
     */
    private void addAudio(String path, String mime) {
        MediaFormat format = MediaFormat.createAudioFormat(mime, 8000, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
    }

    @Test
    public void wavExportHasAHeaderAndThePcm() {
        // A PCM track is copied as it is (Robolectric's extractor takes one track selection only,
        // and the decoding path selects the track twice).
        addAudio("/audio/voice.wav", MediaFormat.MIMETYPE_AUDIO_RAW);

        // The arguments go in a mutable HashMap, as in every exportAudio call here.
        byte[] wav = (byte[]) exportAudio(new HashMap<>(Map.of("id", "a1", "inputPath", "/audio/voice.wav", "format", "wav")));

        // WAV header fields are little-endian, so the reads below need this byte order.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF chunk size is 36 plus the data length; with 16 data bytes that gives 52.
        assertEquals(36 + 16, header.getInt(4));
        // Offsets follow the canonical header: 22 channel count, 24 sample rate, 34 bits per
        // sample, 40 data size.
        assertEquals(1, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        assertEquals(16, header.getShort(34));
        assertEquals(16, header.getInt(40));
        // Everything after the 44-byte header must equal the source PCM byte for byte.
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void aSpeedChangeGoesThroughTheTransformerAndRepliesItsOutput() throws Exception {
        // The Transformer reads the file itself; the muxer path would copy the extractor's samples.
        File input = new File(activity.getCacheDir(), "voice.aac");
        // The reply is checked against these three bytes, which only the file itself holds, not
        // the extractor's samples.
        Files.write(input.toPath(), new byte[] {7, 7, 7});
        addAudio(input.getPath(), "audio/mp4a-latm");
        List<Object> progress = new ArrayList<>();
        // Collects each progress value so the last one can be checked to be 1.0 once the export
        // finishes.
        activity.getFlutterEngine().getDartExecutor().listen("social.roda/video_editor/progress", null, event -> progress.add(((Map<?, ?>) event).get("progress")), new DartCall());

        Object reply = exportAudio(new HashMap<>(Map.of("id", "a4", "inputPath", input.getPath(), "format", "m4a", "speed", 2.0)));

        assertArrayEquals(new byte[] {7, 7, 7}, (byte[]) reply);
        assertEquals(1.0, progress.get(progress.size() - 1));
        // No audio_output_ temporary file may remain in the cache once the bytes have been
        // replied.
        assertEquals(List.of(), List.of(activity.getCacheDir().list((dir, name) -> name.startsWith("audio_output_"))));
    }

    @Test
    public void otherFormatsGoThroughTheMuxerToOutputPathAndASourceWithoutAudioIsNoAudio() throws Exception {
        addAudio("/audio/voice.m4a", "audio/mp4a-latm");
        // This source has only a video track, so the export finds no audio.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/videos/silent.mp4"), MediaFormat.createVideoFormat("video/avc", 4, 2), new byte[0]);
        File output = new File(activity.getCacheDir(), "voice.m4a");

        // With outputPath set, the reply is null and the samples go to that file.
        assertNull(exportAudio(new HashMap<>(Map.of("id", "a2", "inputPath", "/audio/voice.m4a", "format", "m4a", "outputPath", output.getPath()))));
        assertArrayEquals(pcm, Files.readAllBytes(output.toPath()));
        assertEquals("error NO_AUDIO", exportAudio(new HashMap<>(Map.of("id", "a3", "inputPath", "/videos/silent.mp4", "format", "wav"))));
    }
}
