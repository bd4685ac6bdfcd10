// Stand-in for Flutter's BasicMessageChannel.MessageHandler (shrunken package "messaging"):
// handles one decoded message and answers through reply.
package messaging;

public interface MessageHandler {
    void onMessage(Object message, ReplyCallback reply);
}
