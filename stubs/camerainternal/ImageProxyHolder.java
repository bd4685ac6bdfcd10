// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (androidx.camera.core.impl,
// renamed package camerainternal): told when an image source has an image.
package camerainternal;

public interface ImageProxyHolder {
    void onImageAvailable(ImageSource imageSource);
}
