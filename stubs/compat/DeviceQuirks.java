// Stand-in for CameraX core's DeviceQuirks (androidx.camera.core.internal.compat.quirk, shrunken
// package "compat"): the device's quirks. No quirk list is kept here: the device has none.
package compat;

import java.util.Collections;

import quirkconfig.CameraQuirks;

public final class DeviceQuirks {
    public static final CameraQuirks quirks = new CameraQuirks(Collections.emptyList());

    private DeviceQuirks() {
    }
}
