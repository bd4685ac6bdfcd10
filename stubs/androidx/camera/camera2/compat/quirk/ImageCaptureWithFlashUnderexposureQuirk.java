// Stand-in for CameraX's ImageCaptureWithFlashUnderexposureQuirk (androidx.camera.camera2.compat.quirk): a device quirk; a the affected models (none listed here).
package androidx.camera.camera2.compat.quirk;

import java.util.Collections;
import java.util.List;

import androidx.camera.core.impl.Quirk;

public class ImageCaptureWithFlashUnderexposureQuirk implements Quirk {
    /** The affected models; no device list is kept here. */
    public static final List<String> a = Collections.emptyList();
}
