// Stand-in for emoji2's FontRequestMetadataLoader under its shrunken name y1.m: its lock (d), the
// pool it loads on (f), and a, which loads the font. No emoji font comes from this device, so
// loading fails.
package y1;

import app.call.notify.e0_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class m {
    public final Object d = new Object();
    public ThreadPoolExecutor f;

    public void a(e0_2 callback) {
        callback.a(new IllegalStateException("No emoji font on this device"));
    }
}
