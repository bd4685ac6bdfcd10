// Stand-in under the shrunken name z_2 for CameraX's CameraX.InternalInitState (library internal
// under app.camera.quirks).
package app.camera.quirks;

public enum z_2 {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZING_ERROR,
    INITIALIZED,
    SHUTDOWN
}
