// Stand-in for CameraX's ProcessingNode (androidx.camera.core.imagecapture; library internal under
// app.camera.quirks): its executor and quirk flags.
package app.camera.quirks;

import java.util.concurrent.Executor;

public class ProcessingNode {
    public Executor executor;
    public Object quirks;
    public boolean hasIncorrectJpegMetadata;
}
