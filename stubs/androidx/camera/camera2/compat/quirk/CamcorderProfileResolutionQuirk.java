// Stand-in for CameraX's CamcorderProfileResolutionQuirk (androidx.camera.camera2.compat.quirk): a device quirk; a the camera's output sizes by format.
package androidx.camera.camera2.compat.quirk;

import android.util.Size;

import androidx.camera.core.impl.Quirk;

public class CamcorderProfileResolutionQuirk implements Quirk {
    /** The output sizes by format of the camera. */
    public final SizeSource a;

    public CamcorderProfileResolutionQuirk(SizeSource sizes) {
        this.a = sizes;
    }

    /** Output sizes for a format (a). */
    public interface SizeSource {
        Size[] a(int format);
    }
}
