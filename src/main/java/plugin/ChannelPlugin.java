package plugin;

import io.flutter.plugin.common.MethodChannel;

/** A plugin that calls methods on the Dart side through its channel, once attached (else null). */
public class ChannelPlugin {
    public MethodChannel channel;
}
