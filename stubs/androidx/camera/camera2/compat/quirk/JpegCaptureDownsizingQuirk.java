// Stand-in for CameraX's JpegCaptureDownsizingQuirk (androidx.camera.camera2.compat.quirk): a device quirk; a its shared instance, b the affected models (none listed here).
package androidx.camera.camera2.compat.quirk;

import java.util.Collections;
import java.util.Set;

import androidx.camera.core.impl.Quirk;

public class JpegCaptureDownsizingQuirk implements Quirk {
    /** The one shared instance. */
    public static final JpegCaptureDownsizingQuirk a = new JpegCaptureDownsizingQuirk();
    /** The affected models; no device list is kept here. */
    public static final Set<String> b = Collections.emptySet();
}
