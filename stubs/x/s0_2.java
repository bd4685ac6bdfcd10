// Stand-in for a camera-pipe class (CameraX's camera2 pipe) under its shrunken name x.s0_2: the
// holder of the CameraManager (Z) that app/thumbnail/TaskRunner kind 7 unregisters a callback from.
package x;

import android.hardware.camera2.CameraManager;

public class s0_2 {
    public final CameraManager Z;

    public s0_2(CameraManager Z) {
        this.Z = Z;
    }
}
