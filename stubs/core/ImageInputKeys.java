// Stand-in for CameraX's ImageInputConfig/ImageCaptureConfig option keys (shrunken name
// core.ImageInputKeys).
package core;

public final class ImageInputKeys {
    public static final Object INPUT_FORMAT = "camerax.core.imageInput.inputFormat";
    public static final Object SECONDARY_FORMAT = "camerax.core.imageCapture.secondaryInputFormat";

    private ImageInputKeys() {
    }
}
