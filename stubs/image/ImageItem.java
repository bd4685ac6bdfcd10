// Stand-in for a CameraX image-capture item (shrunken package "image"): only named as a type.
package image;

public interface ImageItem {
}
