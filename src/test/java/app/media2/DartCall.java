package app.media2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CompletableFuture;

import io.flutter.plugin.common.MethodChannel;
import social.roda.MainActivity;

/** One method call from the Dart side: its reply (the value, "error CODE" or "not implemented") and the thread it came on. */
final class DartCall implements MethodChannel.Result {
    final CompletableFuture<Object> reply = new CompletableFuture<>();
    volatile Thread thread;

    static DartCall invoke(MainActivity activity, String channel, String method, Object arguments) {
        DartCall call = new DartCall();
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, arguments, call);
        return call;
    }

    /** Idles the main looper until the reply has come, for at most 5 s. */
    Object await() throws InterruptedException {
        for (long end = System.nanoTime() + 5_000_000_000L; !reply.isDone() && System.nanoTime() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply", reply.isDone());
        return reply.join();
    }

    @Override public void success(Object result) { thread = Thread.currentThread(); reply.complete(result); }
    @Override public void error(String code, String message, Object details) { thread = Thread.currentThread(); reply.complete("error " + code); }
    @Override public void notImplemented() { thread = Thread.currentThread(); reply.complete("not implemented"); }
}
