// Stand-in under the shrunken name vb.j0_2 for the handler of Flutter's SpellCheckChannel. No spell
// checker here: every call is not implemented.
package vb;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.d_2;

public final class j0_2 implements d_2 {
    public final Object channel;

    public j0_2(Object channel) {
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
