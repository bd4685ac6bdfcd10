// Stand-in for camera-pipe's and camera-pipe-integration's release steps (library internal under
// app.camera.pipeline): kinds 6 and 8 unregister an availability callback from a CameraManager,
// kind 7 from a camera source's manager; holder is what holds a use case's camera.
package app.camera.pipeline;

import android.hardware.camera2.CameraManager;

import app.camera.device.CameraSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CameraReleaseTask implements Function0<Unit> {
    public final int kind;
    public final Object target;
    public final Object callback;
    public Object holder;

    public CameraReleaseTask(int kind, Object target, Object callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    /** The release step of a camera pipe's executor (its thread configuration). */
    public CameraReleaseTask(Object executor) {
        this(0, executor, null);
    }

    @Override
    public Unit invoke() {
        CameraManager manager = kind == 7 ? ((CameraSource) target).getManager() : (CameraManager) target;
        manager.unregisterAvailabilityCallback((CameraManager.AvailabilityCallback) callback);
        return Unit.INSTANCE;
    }
}
