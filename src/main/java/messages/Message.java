package messages;

/** A message for a dispatcher, with what it carries. */
public final class Message {
    public final Object payload;

    public Message(Object payload) {
        this.payload = payload;
    }
}
