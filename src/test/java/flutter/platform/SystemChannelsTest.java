package flutter.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import social.roda.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
    private final DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get()
            .getFlutterEngine().getDartExecutor();
    private final List<Object> replies = new ArrayList<>();
    private final MethodChannel.Result reply = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            replies.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            replies.add(code + ": " + message);
        }

        @Override
        public void notImplemented() {
            replies.add("not implemented");
        }
    };

    @Test
    public void engineAnswersKeyboardStateAndRestorationData() {
        dart.invokeMethod("flutter/keyboard", "getKeyboardState", null, reply);
        dart.invokeMethod("flutter/restoration", "put", new byte[]{1, 2}, reply);
        dart.invokeMethod("flutter/restoration", "get", null, reply);

        assertEquals(Map.of(), replies.get(0));
        assertArrayEquals(new byte[]{1, 2}, (byte[]) ((Map<?, ?>) replies.get(2)).get("data"));
    }

    @Test
    public void localizationReadsAppStringsOverJsonAndReportsMissingKey() throws Exception {
        MethodChannel localization = new MethodChannel(dart.dart, "flutter/localization", wb.m.a, null);

        localization.a("Localization.getStringResource", new JSONObject().put("key", "androidx_startup"), reply);
        localization.a("Localization.getStringResource", new JSONObject(), reply);

        assertEquals("androidx.startup", replies.get(0));
        assertEquals("error: No value for key", replies.get(1));
    }
}
