// Stand-in for camera-pipe-integration's CameraProperties (library internal under app.tasks2): the
// camera's characteristics.
package app.tasks2;

import app.camera3.CameraCharacteristicsWrapper;

public class CameraConfig {
    public CameraCharacteristicsWrapper characteristics;
}
