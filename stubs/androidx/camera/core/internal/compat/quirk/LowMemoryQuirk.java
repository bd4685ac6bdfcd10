// Stand-in for CameraX's LowMemoryQuirk (androidx.camera.core.internal.compat.quirk): a device
// quirk, looked up by class.
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class LowMemoryQuirk implements Quirk {
}
