// Stand-in for Flutter's MethodChannel.Result (io.flutter.plugin.common) under its shrunken name.
// The shrunk app had one type here; MethodChannel.Result extends ReplyResult extends a_2, so every
// Result also passes the code's casts to a_2 and to ReplyResult.
package io.flutter.plugin.common;

public interface a_2 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
