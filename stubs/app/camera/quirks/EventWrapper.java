// Stand-in for a CameraX event wrapping an output (library internal under app.camera.quirks).
package app.camera.quirks;

public class EventWrapper {
    public final Object output;

    public EventWrapper(Object output) {
        this.output = output;
    }
}
