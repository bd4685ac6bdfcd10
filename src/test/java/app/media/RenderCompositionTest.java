/*
 * Robolectric tests that turn map-shaped render requests into a composition and check its
 * sequences, items, clipping, effects and mixed audio. Before each test, two 4 s 640x360 AVC
 * sources and a half-second mono audio track are registered with the shadow media extractor under
 * the paths the requests use. The custom-effect test puts an entry into a static registry and
 * takes it out again afterwards.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import androidx.media3.effect.GlShaderProgram;
import androidx.media3.effect.Presentation;
import androidx.media3.effect.SpeedChangeEffect;
import app.audio.SpeedProcessor;
import app.export.ClipSequence;
import app.export.Composition;
import app.effects.CustomEffectRegistry;
import app.export.ExportRequest;
import app.render.CustomEffectSpec;
import app.timeline.EffectProvider;
import app.timeline.CompositionResult;

/** The composition a render request is built into (RenderConfigParser, then ModelBundleLoader). */
@RunWith(RobolectricTestRunner.class)
public class RenderCompositionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Path of the cached audio file, set in sources() and used as the audio track path in
     * requests.
     */
    private String music;

    @Before
    public void sources() throws Exception {
        for (String video : new String[] {"/videos/a.mp4", "/videos/b.mp4"}) {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
            // 4,000,000 µs, so each video source lasts 4 s; the mixed WAV below is padded to this
            // length.
            format.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), format, new byte[0]);
        }
        // Half a second of 8 kHz mono PCM; the shadow decoder passes it through.
        File file = new File(context.getCacheDir(), "music.m4a");
        // The file only has to exist on disk; its track is registered under this same path below.
        Files.write(file.toPath(), new byte[] {0});
        music = file.getPath();
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        audio.setLong(MediaFormat.KEY_DURATION, 500_000L);
        // 8000 bytes are 4000 16-bit samples, which is 0.5 s at 8 kHz mono and matches the 500,000
        // µs duration.
        ByteBuffer pcm = ByteBuffer.allocate(8000).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) {
            // Every sample is 1000, so the WAV check can tell the track apart from silence, which
            // is 0.
            pcm.putShort((short) 1000);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music), audio, pcm.array());
    }

    /**
     * Parses the request, then loads it with two empty lists, and keeps only the composition from
     * the result.
     */
    private static Composition build(Context context, Map<String, Object> request) {
        CompositionResult result = ModelBundleLoader.loadModelBundle(context, RenderConfigParser.parse(request), new ArrayList(), new ArrayList());
        return result.composition;
    }

    private static List<Object> videoEffects(ExportRequest item) {
        // Copied into a list so that the tests can call get and size on it.
        return new ArrayList<>(item.effects.videoEffects);
    }

    @Test
    public void clipsBecomeOneVideoSequenceAndEachAudioTrackItsOwnSequence() throws Exception {
        Composition composition = build(context, Map.of(
                "videoClips", List.of(
                        Map.of("inputPath", "/videos/a.mp4", "startUs", 500_000, "endUs", 2_500_000),
                        Map.of("inputPath", "/videos/b.mp4", "playbackSpeed", 2.0)),
                "outputWidth", 1280, "outputHeight", 720,
                "audioTracks", List.of(Map.of("path", music, "volume", 0.5))));

        // One sequence for the video clips plus one for each of the request's audio tracks.
        assertEquals(2, composition.sequences.size());
        ClipSequence video = composition.sequences.get(0);
        // Media3 track types 1 (audio) and 2 (video), so the clip sequence carries both.
        assertEquals(Set.of(1, 2), video.trackTypes);
        assertEquals(2, video.items.size());
        ExportRequest trimmed = video.items.get(0);
        assertEquals(List.of(500_000L, 2_500_000L), List.of(trimmed.source.clipping.startUs, trimmed.source.clipping.endUs));
        assertTrue(videoEffects(trimmed).stream().noneMatch(effect -> effect instanceof SpeedChangeEffect));
        ExportRequest fast = video.items.get(1);
        SpeedChangeEffect speed = (SpeedChangeEffect) videoEffects(fast).stream().filter(effect -> effect instanceof SpeedChangeEffect).findFirst().get();
        assertEquals(2.0f, speed.speed, 0f);
        assertTrue(fast.effects.audioProcessors.stream().anyMatch(processor -> processor instanceof SpeedProcessor));
        // The Presentation that scales to the 1280x720 output is the last video effect.
        Presentation size = (Presentation) videoEffects(fast).get(videoEffects(fast).size() - 1);
        assertEquals(List.of(1280, 720), List.of(size.width, size.height));

        ClipSequence audio = composition.sequences.get(1);
        assertEquals(1, audio.items.size());
        assertTrue(audio.items.get(0).audioOnly);
        // The audio track is rendered into a WAV file before it joins the composition.
        assertTrue(audio.items.get(0).source.uri.getPath().endsWith(".wav"));
        // The track on both sides for its half second, then silence up to the video's 4 s end.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(audio.items.get(0).source.uri.getPath()).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte header plus 4 s × 8000 frames/s × 4 bytes per frame (two 16-bit channels),
        // which comes to 128,044 bytes.
        assertEquals(44 + 4 * 8000 * 4, wav.capacity());
        // Offsets 44 and 46 are the two channels of frame 0, and 44 + 3999 × 4 is frame 3999, the
        // track's last. Frame 4000 is the first silent one.
        assertEquals(List.of((short) 1000, (short) 1000, (short) 1000, (short) 0),
                List.of(wav.getShort(44), wav.getShort(46), wav.getShort(44 + 3999 * 4), wav.getShort(44 + 4000 * 4)));
    }

    @Test
    public void globalTrimCutsTheClipsOnTheOutputTimeline() {
        // The request-level startUs/endUs keep only 2.5–3.0 s of the output timeline.
        Composition composition = build(context, Map.of(
                "videoClips", List.of(
                        Map.of("inputPath", "/videos/a.mp4", "endUs", 2_000_000),
                        Map.of("inputPath", "/videos/b.mp4", "playbackSpeed", 2.0)),
                "startUs", 2_500_000, "endUs", 3_000_000));

        // The first clip ends before the trim and goes; the second starts 0.5 s into its output,
        // which at speed 2 is 1 s of its source.
        List<ExportRequest> items = composition.sequences.get(0).items;
        assertEquals(1, items.size());
        assertEquals(1_000_000L, items.get(0).source.clipping.startUs);
        // Trimming away a clip leaves the sequence's track types unchanged.
        assertEquals(Set.of(1, 2), composition.sequences.get(0).trackTypes);
    }

    @Test
    public void layeredTimelineGivesASequencePerLayer() {
        // The composition map's layers decide the sequences, not the top-level videoClips.
        Composition composition = build(context, Map.of(
                "videoClips", List.of(Map.of("inputPath", "/videos/a.mp4")),
                "enableAudio", false,
                "composition", Map.of("width", 1080, "height", 1920, "durationMs", 4000, "layers", List.of(
                        Map.of("clips", List.of(Map.of("inputPath", "/videos/a.mp4"), Map.of("inputPath", "/videos/b.mp4"))),
                        Map.of("clips", List.of(Map.of("inputPath", "/videos/b.mp4", "startUs", 1_000_000)), "opacity", 0.5)))));

        assertEquals(2, composition.sequences.size());
        assertEquals(2, composition.sequences.get(0).items.size());
        // With enableAudio false, the layer sequence holds only video (type 2).
        assertEquals(Set.of(2), composition.sequences.get(1).trackTypes);
        // A clip's startUs inside a layer becomes the start of its clipping.
        assertEquals(1_000_000L, composition.sequences.get(1).items.get(0).source.clipping.startUs);
    }

    @Test
    public void requestsTheBuilderCannotTakeAreRefused() {
        // An audio track with speed 0 makes the build throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> build(context, Map.of(
                "videoClips", List.of(Map.of("inputPath", "/videos/a.mp4")),
                "audioTracks", List.of(Map.of("path", music, "speed", 0)))));
    }

    @Test
    public void aRegisteredCustomEffectGivesItsProgram() throws Exception {
        GlShaderProgram program = () -> { };
        // The registry is a static map shared across tests; the factory ignores its argument and
        // returns one fixed program.
        CustomEffectRegistry.effects.put("glow", ignored -> program);
        try {
            // assertSame shows the provider hands back the instance the factory returned.
            assertSame(program, new EffectProvider(new CustomEffectSpec("glow")).toGlShaderProgram(context, false));
        } finally {
            // Removed in finally so the entry cannot leak into other tests, even if the assertion
            // fails.
            CustomEffectRegistry.effects.remove("glow");
        }
    }
}
