// Stand-in for CameraX's CameraX instance (androidx.camera.core; library internal under
// app.camera.quirks): its controller, rotation tracker (made when first needed), camera repository
// and executor.
package app.camera.quirks;

import java.util.concurrent.Executor;

import kotlin.Lazy;

public class CameraRuntime {
    public final Controller controller;
    public final Lazy<DisplayRotationTracker> rotationTracker;
    public final CameraRepository repository;
    public final Executor executor;

    public CameraRuntime(Controller controller, Lazy<DisplayRotationTracker> rotationTracker, CameraRepository repository, Executor executor) {
        this.controller = controller;
        this.rotationTracker = rotationTracker;
        this.repository = repository;
        this.executor = executor;
    }

    /** What the instance shuts down first. */
    public interface Controller {
        void shutdown();
    }
}
