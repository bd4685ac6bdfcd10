// Stand-in for a camera-pipe-integration config holder (library internal under app.callbacks):
// the camera's properties.
package app.callbacks;

import app.tasks2.CameraConfig;

public class RequestHolder {
    public CameraConfig config;
}
