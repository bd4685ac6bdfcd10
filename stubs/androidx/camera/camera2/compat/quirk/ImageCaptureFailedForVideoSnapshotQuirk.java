// Stand-in for CameraX's ImageCaptureFailedForVideoSnapshotQuirk (androidx.camera.camera2.compat.quirk): a device quirk; a the affected models (none listed here).
package androidx.camera.camera2.compat.quirk;

import java.util.Collections;
import java.util.Set;

import androidx.camera.core.impl.Quirk;

public class ImageCaptureFailedForVideoSnapshotQuirk implements Quirk {
    /** The affected models; no device list is kept here. */
    public static final Set<String> a = Collections.emptySet();
}
