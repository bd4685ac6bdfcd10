package setup;

import io.flutter.plugin.common.a_2;

/** Kind 0: answers the call with success(null) once the set-up is done. */
public final class ReplyRunnable implements Runnable {
    public final a_2 result;
    public final int kind;

    public ReplyRunnable(a_2 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        result.success(null);
    }
}
