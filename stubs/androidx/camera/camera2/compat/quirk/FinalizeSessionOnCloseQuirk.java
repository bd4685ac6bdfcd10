// Stand-in for CameraX's FinalizeSessionOnCloseQuirk (androidx.camera.camera2.compat.quirk): a device quirk.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class FinalizeSessionOnCloseQuirk implements Quirk {
}
