// Stand-in for CameraX's QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk (androidx.camera.camera2.compat.quirk): a device quirk.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk implements Quirk {
}
