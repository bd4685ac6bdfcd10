// Stand-in for a CameraX capture result (library internal under app.camera.quirks): only named as a
// type here.
package app.camera.quirks;

public class PendingResult {
}
