// Stand-in for CameraX's SafeCloseImageReaderProxy-style reader (library internal under
// app.camera.quirks): counts the images being processed, under lock, and processes them. No camera
// here: processing does nothing.
package app.camera.quirks;

import camerainternal.ImageSource;

public class SafeImageReader {
    public final Object lock = new Object();
    public int pendingCount;

    public void processImage(ImageSource imageSource) {
    }
}
