// Stand-in for camera-pipe's Camera2 frame metadata (androidx.camera.camera2.pipe, shrunken
// package "metadata"): the capture result it wraps.
package metadata;

import android.hardware.camera2.CaptureResult;

public class CaptureMetadata {
    public final CaptureResult captureResult;

    public CaptureMetadata(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }
}
