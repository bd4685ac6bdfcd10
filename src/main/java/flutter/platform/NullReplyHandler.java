package flutter.platform;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.ReplyResult;

/**
 * Replies null to every call, whatever the method name.
 */
public final class NullReplyHandler implements MethodChannel.MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ((ReplyResult) result).success((Object) null);
    }
}
