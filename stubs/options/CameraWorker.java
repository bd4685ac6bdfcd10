// Stand-in for a camera-pipe-integration worker (shrunken package "options"): only named as a type
// here.
package options;

public class CameraWorker {
}
