// Stand-in for CameraX's TakePictureRequest (shrunken package "capture"): only named as a type.
package capture;

import image.ImageItem;

public class ImageRequest implements ImageItem {
}
