// Stand-in for CameraX's CaptureSessionStuckQuirk (androidx.camera.camera2.compat.quirk): a device quirk.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class CaptureSessionStuckQuirk implements Quirk {
}
