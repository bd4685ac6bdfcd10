// Stand-in for a CameraX capture callback (renamed package images): gets capture updates and
// results on its executor.
package images;

import app.camera.quirks.PendingResult;
import app.camera.quirks.PendingUpdate;

public interface ImageProxyHolder {
    void submit(PendingUpdate update);

    void submit(PendingResult result);
}
