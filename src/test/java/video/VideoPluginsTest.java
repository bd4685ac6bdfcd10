package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import social.roda.DartCall;
import social.roda.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object call(String channel, String method, Object arguments) throws InterruptedException {
        return DartCall.invoke(activity, channel, method, arguments).await();
    }

    @Test
    public void playerPreparesAndAnswersUnknownHandles() throws Exception {
        assertNull(call("social.roda/video_player", "prepare", null));
        assertNull(call("social.roda/video_player", "release", Map.of("handle", "v1")));
        assertEquals("error video_handle", call("social.roda/video_player", "firstFrame", Map.of("handle", "v1")));
        assertEquals("error video_handle", call("social.roda/video_player", "release", Map.of()));
    }

    @Test
    public void editorCopiesAFile() throws Exception {
        File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4");
        Files.write(input.toPath(), "frames".getBytes(StandardCharsets.UTF_8));

        Object copy = call("social.roda/video_editor", "copy", Map.of("inputPath", input.getPath(), "outputName", "out.mp4"));

        assertEquals("frames", Files.readString(new File((String) copy).toPath()));    }
}
