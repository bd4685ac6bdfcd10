package video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import social.roda.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginsTest {
    private final DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get()
            .getFlutterEngine().getDartExecutor();
    private final List<Object> replies = new ArrayList<>();

    private void call(String channel, String method, Object arguments) throws InterruptedException {
        int before = replies.size();
        dart.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add(code);
            }

            @Override
            public void notImplemented() {
                replies.add("not implemented");
            }
        });
        for (long end = System.currentTimeMillis() + 5000; replies.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void playerPreparesAndAnswersUnknownHandles() throws Exception {
        call("social.roda/video_player", "prepare", null);
        call("social.roda/video_player", "release", Map.of("handle", "v1"));
        call("social.roda/video_player", "firstFrame", Map.of("handle", "v1"));
        call("social.roda/video_player", "release", Map.of());

        assertEquals(java.util.Arrays.asList(null, null, "video_handle", "video_handle"), replies);
    }

    @Test
    public void editorCopiesAFileAndChecksItsArguments() throws Exception {
        File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4");
        Files.write(input.toPath(), "frames".getBytes(StandardCharsets.UTF_8));

        call("social.roda/video_editor", "copy", Map.of("inputPath", input.getPath(), "outputName", "out.mp4"));
        call("social.roda/video_editor", "copy", Map.of("inputPath", input.getPath()));

        assertEquals("frames", Files.readString(new File((String) replies.get(0)).toPath()));
        assertEquals("INVALID_ARGUMENTS", replies.get(1));
    }
}
