// Stand-in for Flutter's BasicMessageChannel.Reply (io.flutter.plugin.common, renamed package
// reply): the reply to one incoming message.
package reply;

public interface MessageReply {
    void send(Object reply);
}
