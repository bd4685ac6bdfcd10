// Stand-in for Flutter's MethodChannel.Result (io.flutter.plugin.common) under the name the code
// gives it; see a_2. MethodChannel.Result extends this.
package io.flutter.plugin.common;

public interface ReplyResult extends a_2 {
}
