// Stand-in for camera-pipe's CameraMetadata reader (androidx.camera.camera2.pipe, shrunken package
// "cameraimpl"): a characteristic by key, null when absent.
package cameraimpl;

import android.hardware.camera2.CameraCharacteristics;

public interface CharacteristicsReader {
    Object get(CameraCharacteristics.Key key);
}
