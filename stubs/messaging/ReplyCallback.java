// Stand-in for Flutter's BasicMessageChannel.Reply (shrunken package "messaging"): takes a decoded
// reply.
package messaging;

public interface ReplyCallback {
    void reply(Object reply);
}
