// Stand-in for flutter_webrtc's AnyThreadSink (renamed package com.valsaza.webrtc.utils): an
// EventSink fed on the main thread; a and b are the posted event and error steps. The EventSink
// stand-in has no error path, so b drops the error.
package com.valsaza.webrtc.utils;

import io.flutter.plugin.common.EventChannel;

public class AnyThreadSink {
    public final EventChannel.EventSink sink;

    public AnyThreadSink(EventChannel.EventSink sink) {
        this.sink = sink;
    }

    public static void a(AnyThreadSink self, Object event) {
        self.sink.success(event);
    }

    public static void b(AnyThreadSink self, String code, String message, Object details) {
    }
}
