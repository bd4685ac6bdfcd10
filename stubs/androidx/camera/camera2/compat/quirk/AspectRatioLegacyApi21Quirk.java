// Stand-in for CameraX's AspectRatioLegacyApi21Quirk (androidx.camera.camera2.compat.quirk): a device quirk.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class AspectRatioLegacyApi21Quirk implements Quirk {
}
