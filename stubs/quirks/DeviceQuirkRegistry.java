// Stand-in for CameraX's DeviceQuirks (androidx.camera.camera2.internal.compat.quirk, renamed
// package quirks): the quirks of this device. No camera device here, so there are none.
package quirks;

import cameracore.CameraQuirks;

import java.util.Collections;

public final class DeviceQuirkRegistry {
    private static final CameraQuirks ALL = new CameraQuirks(Collections.emptyList());

    public static CameraQuirks all() {
        return ALL;
    }
}
