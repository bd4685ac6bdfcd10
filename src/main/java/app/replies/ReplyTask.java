package app.replies;

import io.flutter.plugin.common.a_2;

/** Kind 1: answers the call with success(null) (posted on the main thread). */
public final class ReplyTask implements Runnable {
    public final a_2 result;
    public final int kind;

    public ReplyTask(a_2 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        result.success(null);
    }
}
