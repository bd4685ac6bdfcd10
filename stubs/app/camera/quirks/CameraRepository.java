// Stand-in for CameraX's CameraRepository (androidx.camera.core.impl; library internal under
// app.camera.quirks): the cameras by id, those being released, and the future (with its completer)
// of the release of them all, all guarded by lock.
package app.camera.quirks;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import concurrent.Completer;
import listenable.ListenableFuture;

public class CameraRepository {
    public final Object lock = new Object();
    public final Map<String, CameraInternal> cameras = new LinkedHashMap<>();
    public final Set<CameraInternal> releasingCameras = new HashSet<>();
    public ListenableFuture closeFuture;
    public Completer closeCompleter;
}
