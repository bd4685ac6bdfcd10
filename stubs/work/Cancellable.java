// Stand-in for a cancellable handle of the library internals (renamed package work).
package work;

public interface Cancellable {
    void cancel();
}
