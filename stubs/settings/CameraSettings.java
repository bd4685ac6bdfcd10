// Stand-in for a camera's settings object of camera-pipe-integration (shrunken package
// "settings"): only named as a type here.
package settings;

public class CameraSettings {
}
