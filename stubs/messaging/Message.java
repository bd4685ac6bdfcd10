// Stand-in for a message of the library internals (renamed package messaging). Only named as a
// type here.
package messaging;

public interface Message {
}
