package social.roda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.codec.StandardMethodCodec;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import server.LocalServer;

/**
 * The Dart side's stand-in: starts the app under Robolectric (RodaApplication, then MainActivity
 * through create, start and resume with the engine attached) and plays a session file, one JSON
 * object a line:
 * {"channel": C, "method": M, "arguments": A}: a method call, its reply printed;
 * {"listen": C, "arguments": A} / {"cancel": C}: starts or stops an event channel's stream;
 * {"intent": "broadcast"|"activity"|"service"|"new", "component": class, "action": A,
 * "extras": {...}}: delivers an intent ("new" goes to the running MainActivity);
 * {"server": DIR}: starts a local HTTP server serving DIR; "${server}" in later lines is its URL;
 * {"lifecycle": "pause"|"stop"|"start"|"resume"}: moves MainActivity through that step;
 * {"pip": "leave"|"expand"|"close"}: the user leaves the app (into PiP when the app's params say so), or expands or closes the PiP window.
 * It prints each reply, each event and call the app sends, and each notification posted.
 * Run it with the README's start command; it is left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PipDevice.class)
public class SessionPlayer {
    private final Set<String> shownNotifications = new HashSet<>();
    private final List<Object> started = new ArrayList<>();
    private LocalServer server;

    @Test
    public void play() throws Exception {
        File session = new File(System.getProperty("session", "sessions/sample.jsonl"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        dart.dartFallback = (message, reply) -> {
            int first = message.get(0);
            if (first == 7) {
                var call = StandardMethodCodec.DEFAULT.decodeMethodCall(message);
                print("app calls", call.method + " " + call.arguments);
            } else {
                print("app sends", String.valueOf(StandardMethodCodec.DEFAULT.decodeEnvelope(message)));
            }
            reply.reply(null);
        };
        try {
            for (String line : Files.readAllLines(session.toPath(), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                if (server != null) line = line.replace("${server}", server.url());
                System.out.println("> " + line);
                step(new JSONObject(line), controller, dart);
                settle(null);
                printNotifications();
            }
        } finally {
            if (server != null) {
                for (String request : server.requests) print("server got", request);
                server.close();
            }
        }
    }

    private void step(JSONObject step, ActivityController<MainActivity> controller, DartExecutor dart) throws Exception {
        if (step.has("server")) {
            server = new LocalServer(new File(step.getString("server")));
            print("server", server.url());
        } else if (step.has("lifecycle")) {
            switch (step.getString("lifecycle")) {
                case "pause": controller.pause(); break;
                case "stop": controller.stop(); break;
                case "start": controller.restart(); break;
                case "resume": controller.resume(); break;
                default: throw new IllegalArgumentException("unknown lifecycle step " + step.getString("lifecycle"));
            }
        } else if (step.has("pip")) {
            PipDevice.move(controller, step.getString("pip"));
        } else if (step.has("listen")) {
            String channel = step.getString("listen");
            AtomicBoolean done = new AtomicBoolean();
            dart.listen(channel, plain(step.opt("arguments")), event -> print("event " + channel, String.valueOf(event)), reply("listen", done));
            settle(done);
        } else if (step.has("cancel")) {
            AtomicBoolean done = new AtomicBoolean();
            dart.cancel(step.getString("cancel"), null, reply("cancel", done));
            settle(done);
        } else if (step.has("intent")) {
            deliver(step, controller);
        } else {
            AtomicBoolean done = new AtomicBoolean();
            dart.invokeMethod(step.getString("channel"), step.getString("method"), plain(step.opt("arguments")), reply(step.getString("method"), done));
            settle(done);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(JSONObject step, ActivityController<MainActivity> controller) throws Exception {
        var app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(step.optString("action", null));
        if (step.has("component")) intent.setComponent(new ComponentName(app, step.getString("component")));
        Object extras = plain(step.opt("extras"));
        if (extras instanceof Map) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) extras).entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Integer) bundle.putInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) bundle.putLong(e.getKey(), (Long) v);
                else bundle.putString(e.getKey(), String.valueOf(v));
            }
            intent.putExtras(bundle);
        }
        switch (step.getString("intent")) {
            case "broadcast":
                app.sendBroadcast(intent);
                break;
            case "new":
                controller.newIntent(intent);
                break;
            case "activity":
                Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(step.getString("component"));
                started.add(Robolectric.buildActivity(activity, intent).setup().get());
                break;
            case "service":
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(step.getString("component"));
                started.add(Robolectric.buildService(service, intent).create().startCommand(0, 1).get());
                break;
            default:
                throw new IllegalArgumentException("unknown intent kind " + step.getString("intent"));
        }
    }

    private static MethodChannel.Result reply(String what, AtomicBoolean done) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                print(what + " ->", String.valueOf(result));
                done.set(true);
            }

            @Override
            public void error(String code, String message, Object details) {
                print(what + " -> error", code + ": " + message + (details != null ? " " + details : ""));
                done.set(true);
            }

            @Override
            public void notImplemented() {
                print(what + " ->", "not implemented");
                done.set(true);
            }
        };
    }

    /** Runs the main looper until done is set (or, without done, briefly), for at most 10 s. */
    private static void settle(AtomicBoolean done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + (done == null ? 300 : 10_000);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done != null && done.get()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        if (done != null) print("no reply", "within 10 s");
    }

    private void printNotifications() {
        var manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (var posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            String key = posted.getTag() + "/" + posted.getId() + "/" + n.when + "/" + n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (!shownNotifications.add(key)) continue;
            print("notification", "channel=" + n.getChannelId() + " id=" + posted.getId() + " tag=" + posted.getTag()
                    + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void print(String what, String value) {
        System.out.println("  " + what + " " + value);
    }

    /** JSON values as the codec's plain Java values. */
    private static Object plain(Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        return json;
    }
}
