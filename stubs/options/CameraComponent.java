// Stand-in for a camera-pipe-integration component (shrunken package "options"): only named as a
// type here.
package options;

public class CameraComponent {
}
