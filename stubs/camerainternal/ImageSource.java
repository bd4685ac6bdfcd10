// Stand-in for CameraX's ImageReaderProxy (androidx.camera.core.impl, renamed package
// camerainternal): a source of images. Only named as a type here.
package camerainternal;

public interface ImageSource {
}
