// Stand-in for camera-pipe-integration's CameraAdapter (shrunken package "adapters"): made from the
// camera's properties.
package adapters;

import app.tasks2.CameraConfig;

public class CameraAdapter {
    public final CameraConfig config;

    public CameraAdapter(CameraConfig config) {
        this.config = config;
    }
}
