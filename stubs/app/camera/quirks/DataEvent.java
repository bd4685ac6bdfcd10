// Stand-in for a CameraX event handed to a consumer (library internal under app.camera.quirks).
// Only named as a type here.
package app.camera.quirks;

public class DataEvent {
}
