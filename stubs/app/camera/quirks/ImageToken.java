// Stand-in for a CameraX image-capture item (library internal under app.camera.quirks): only
// named as a type.
package app.camera.quirks;

import image.ImageItem;

public class ImageToken implements ImageItem {
}
