// Stand-in for the message handler of Flutter's AccessibilityChannel (io.flutter.embedding.engine
// .systemchannels, renamed package channel): handles one message from the Dart side and replies.
package channel;

import reply.MessageReply;

public interface IncomingMessageHandler {
    void handleAccessibilityMessage(Object message, MessageReply reply);
}
