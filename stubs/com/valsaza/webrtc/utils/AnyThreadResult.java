// Stand-in for flutter_webrtc's AnyThreadResult (renamed package com.valsaza.webrtc.utils): a
// MethodChannel.Result answered on the main thread; a and b are the posted error and success steps.
package com.valsaza.webrtc.utils;

import io.flutter.plugin.common.MethodChannel;

public class AnyThreadResult {
    public final MethodChannel.Result result;

    public AnyThreadResult(MethodChannel.Result result) {
        this.result = result;
    }

    public static void a(AnyThreadResult self, String code, String message, Object details) {
        self.result.error(code, message, details);
    }

    public static void b(AnyThreadResult self, Object value) {
        self.result.success(value);
    }
}
