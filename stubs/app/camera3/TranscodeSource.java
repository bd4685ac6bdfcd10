// Stand-in for camera-pipe's thread configuration (library internal under app.camera3): only
// passed on here.
package app.camera3;

public class TranscodeSource {
}
