// Stand-in for Flutter's MethodChannel.MethodCallHandler (io.flutter.plugin.common) under its
// shrunken name. MethodChannel.MethodCallHandler extends this, so every handler is also a d_2.
package io.flutter.plugin.common;

public interface d_2 {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
