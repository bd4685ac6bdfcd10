// Stand-in for a CameraX image-capture callback (shrunken package "image"), with its shrunken
// member unzip: hands one item on.
package image;

public interface ImageProxyHolder {
    void unzip(ImageItem item);
}
