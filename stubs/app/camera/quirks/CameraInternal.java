// Stand-in for CameraX's CameraInternal (androidx.camera.core.impl; library internal under
// app.camera.quirks): a camera that can be released. No camera here: release is done at once.
package app.camera.quirks;

import listenable.ListenableFuture;

public interface CameraInternal {
    ListenableFuture release();
}
