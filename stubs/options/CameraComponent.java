// Stand-in for camera-pipe's Dagger component (shrunken package "options"): the configuration and
// threads modules it is built from.
package options;

public class CameraComponent {
    public final Object configModule;
    public final Object threadsModule;

    public CameraComponent(Object configModule, Object threadsModule) {
        this.configModule = configModule;
        this.threadsModule = threadsModule;
    }
}
