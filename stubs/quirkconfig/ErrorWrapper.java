// Stand-in for CameraX's StateObservable error wrapper (shrunken package "quirkconfig"): a state
// that holds an error instead of a value.
package quirkconfig;

public final class ErrorWrapper {
    public final Throwable error;

    public ErrorWrapper(Throwable error) {
        this.error = error;
    }
}
