package app.tasks;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.a_2;

public final class CallHandler extends ResultReplier {
    public final MethodCall call;

    public CallHandler(MethodCall methodCall, a_2 result) {
        super(result);
        methodCall.getClass();
        this.call = methodCall;
    }
}
