// Stand-in for CameraX's ImageProxy under the shrunken name h1 (library internal under
// app.camera.quirks): its size, and L() its image info.
package app.camera.quirks;

public interface h1 {
    int getWidth();

    int getHeight();

    Info L();

    /** CameraX's ImageInfo: a() the tag bundle, d() the timestamp, b() the flash state. */
    interface Info {
        Object a();

        long d();

        int b();
    }
}
