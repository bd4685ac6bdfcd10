// Stand-in for a lazily made executor of CameraX (shrunken package "executors"): invoke() gives
// the executor.
package executors;

public interface ExecutorProvider {
    Object invoke();
}
