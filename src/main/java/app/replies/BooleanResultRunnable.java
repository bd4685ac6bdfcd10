package app.replies;

import io.flutter.plugin.common.MethodChannel;

/** Answers a Flutter call with a Boolean; posted to the main thread. Kind 1 is the only kind. */
public final class BooleanResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final boolean value;

    public BooleanResultRunnable(MethodChannel.Result result, boolean value, int kind) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        result.success(value);
    }
}
