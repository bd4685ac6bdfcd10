// Stand-in for kotlinx.coroutines' completion handler (shrunken package "callbacks"): called with
// the cause (null on normal completion).
package callbacks;

public interface CompletionHandler {
    void invoke(Throwable cause);
}
