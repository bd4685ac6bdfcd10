package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import social.roda.MainActivity;
import social.roda.DartCall;

@RunWith(RobolectricTestRunner.class)
public class PipHandlerTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void enteringAndLeavingPipSendsTheKeyItEnteredWith() throws Exception {
        List<Object> events = new ArrayList<>();
        DartCall listen = new DartCall();
        activity.getFlutterEngine().getDartExecutor().listen("social.roda/pip", null, events::add, listen);
        assertNull(listen.await());
        activity.pipController().pipId = "video-1"; // the app leaves setting it to its player

        activity.onPictureInPictureModeChanged(true, new Configuration());
        activity.pipController().pipId = "video-2"; // the exit still reports the video that went into PiP
        activity.onPictureInPictureModeChanged(false, new Configuration());

        assertEquals(List.of(Map.of("key", "video-1", "action", "entered"), Map.of("key", "video-1", "action", "exited")), events);
    }
}
