// Stand-in for emoji2's loader callback of the background loader under its shrunken name y1.j_2:
// passes a failure on to the caller's callback, then shuts the loading pool down.
package y1;

import app.call.notify.e0_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class j_2 extends e0_2 {
    private final e0_2 callback;
    private final ThreadPoolExecutor pool;

    public j_2(e0_2 callback, ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    @Override
    public void a(Throwable failure) {
        try {
            callback.a(failure);
        } finally {
            pool.shutdown();
        }
    }
}
