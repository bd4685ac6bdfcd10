package launcher;

import io.flutter.plugin.common.MethodChannel;

/** A pending request from Dart whose result gets the items it asked for. */
public final class LaunchRequest {
    public final MethodChannel.Result result;

    public LaunchRequest(MethodChannel.Result result) {
        this.result = result;
    }
}
