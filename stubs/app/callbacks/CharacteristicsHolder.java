// Stand-in for a camera-pipe-integration metadata holder (library internal under app.callbacks):
// the camera's characteristics.
package app.callbacks;

import app.camera3.CameraCharacteristicsWrapper;

public class CharacteristicsHolder {
    public CameraCharacteristicsWrapper characteristics;
}
