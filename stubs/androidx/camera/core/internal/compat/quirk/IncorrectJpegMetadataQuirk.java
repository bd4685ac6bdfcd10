// Stand-in for CameraX's IncorrectJpegMetadataQuirk (androidx.camera.core.internal.compat.quirk):
// a device quirk, looked up by class.
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class IncorrectJpegMetadataQuirk implements Quirk {
}
