// Stand-in for a plugin's event forwarder (renamed package stream): the event sink of the current
// listener, null while nobody listens.
package stream;

import io.flutter.plugin.common.EventChannel;

public class EventForwarder {
    public EventChannel.EventSink sink;
}
