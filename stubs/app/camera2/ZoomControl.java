// Stand-in for camera-pipe-integration's ZoomCompat (library internal under app.camera2): the zoom
// range, setting a ratio, and the sensor's active array.
package app.camera2;

import android.graphics.Rect;

import com.google.common.util.concurrent.ListenableFuture;

import tasks2.ZoomRequest;

public interface ZoomControl {
    float getMinZoomRatio();

    float getMaxZoomRatio();

    ListenableFuture getDefaultZoom(ZoomRequest request);

    ListenableFuture setZoomRatio(float ratio, ZoomRequest request);

    Rect getActiveArraySize();
}
