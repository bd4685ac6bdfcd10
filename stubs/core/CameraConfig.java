// Stand-in for a CameraX camera config (shrunken name core.CameraConfig): only named as a type
// here.
package core;

public class CameraConfig {
}
