// Stand-in for a CameraX session config (library internal under app.camera.quirks): its owner.
package app.camera.quirks;

public class SessionConfig {
    public Object owner;
}
