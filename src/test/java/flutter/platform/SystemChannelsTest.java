package flutter.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.MethodChannel;
import social.roda.DartCall;
import social.roda.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void engineAnswersKeyboardStateAndRestorationData() throws Exception {
        assertEquals(Map.of(), DartCall.invoke(activity, "flutter/keyboard", "getKeyboardState", null).await());
        DartCall.invoke(activity, "flutter/restoration", "put", new byte[]{1, 2}).await();
        Map<?, ?> restored = (Map<?, ?>) DartCall.invoke(activity, "flutter/restoration", "get", null).await();

        assertArrayEquals(new byte[]{1, 2}, (byte[]) restored.get("data"));
    }

    @Test
    public void localizationReadsAppStringsOverJsonAndReportsMissingKey() throws Exception {
        MethodChannel localization = new MethodChannel(activity.getFlutterEngine().getDartExecutor().dart, "flutter/localization", wb.m.a, null);
        DartCall string = new DartCall();
        DartCall missing = new DartCall();

        localization.a("Localization.getStringResource", new JSONObject().put("key", "androidx_startup"), string);
        localization.a("Localization.getStringResource", new JSONObject(), missing);

        assertEquals("androidx.startup", string.await());
        assertEquals("error error", missing.await());
    }
}
