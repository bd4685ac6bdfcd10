// Stand-in for the background step of Flutter's FlutterLoader.ensureInitializationCompleteAsync
// (renamed package startup): finishes initialization, then posts the callback to the handler.
package startup;

import android.content.Context;
import android.os.Handler;

public class InitRunnable implements Runnable {
    public final InitState state;
    public final Context context;
    public final Handler handler;
    public final Runnable callback;
    public final int kind;

    public InitRunnable(InitState state, Context context, Handler handler, Runnable callback, int kind) {
        this.state = state;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        state.synchronous = true;
        handler.post(callback);
    }
}
