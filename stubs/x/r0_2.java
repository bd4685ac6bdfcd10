// Stand-in for a camera-pipe class (CameraX's camera2 pipe) under its shrunken name x.r0_2: a
// CameraManager availability callback, only unregistered by app/thumbnail/TaskRunner kinds 7, 8.
package x;

import android.hardware.camera2.CameraManager;

public class r0_2 extends CameraManager.AvailabilityCallback {
}
