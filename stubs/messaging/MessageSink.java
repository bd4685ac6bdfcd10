// Stand-in for a message sink of the ML Kit / Firebase internals (renamed package messaging): takes
// one message to send on.
package messaging;

public interface MessageSink {
    void send(Object message);
}
