// Stand-in for camera-pipe's CameraMetadata (androidx.camera.camera2.pipe; library internal under
// app.camera3): a camera's characteristics, read by key.
package app.camera3;

import cameraimpl.CharacteristicsReader;

public interface CameraCharacteristicsWrapper extends CharacteristicsReader {
}
