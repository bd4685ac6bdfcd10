// Stand-in for a message receiver of the library internals (renamed package messaging).
package messaging;

public interface Receiver {
    void receive(Message message);
}
