// Stand-in for camera-pipe-integration's created use-case configuration (library internal under
// app.tasks2): the camera graph's configuration and the session's.
package app.tasks2;

public final class CreationResult {
    public final Object graphConfig;
    public final Object sessionConfig;

    public CreationResult(Object graphConfig, Object sessionConfig) {
        this.graphConfig = graphConfig;
        this.sessionConfig = sessionConfig;
    }
}
