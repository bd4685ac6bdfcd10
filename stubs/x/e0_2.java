// Stand-in for a camera-pipe class (CameraX's camera2 pipe) under its shrunken name x.e0_2: a
// CameraManager availability callback, only unregistered by app/thumbnail/TaskRunner kind 6.
package x;

import android.hardware.camera2.CameraManager;

public class e0_2 extends CameraManager.AvailabilityCallback {
}
