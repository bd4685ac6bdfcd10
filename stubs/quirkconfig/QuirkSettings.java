// Stand-in for CameraX's QuirkSettings (androidx.camera.core.impl, shrunken package
// "quirkconfig"): which quirks are forced on or off; plain settings force none, so a quirk is on
// when the device matches.
package quirkconfig;

public class QuirkSettings {
    public boolean isEnabled(Class<?> quirk, boolean deviceMatches) {
        return deviceMatches;
    }
}
