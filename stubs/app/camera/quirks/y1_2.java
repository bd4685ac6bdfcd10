// Stand-in for CameraX's SettableImageProxy under the shrunken name y1_2 (library internal under
// app.camera.quirks): an image with its own info; m0 its lock, o0/p0 its width and height (the
// given resolution, else the image's).
package app.camera.quirks;

import android.util.Size;

public final class y1_2 implements h1 {
    public final Object m0 = new Object();
    public final h1 image;
    public final h1.Info info;
    public final int o0;
    public final int p0;

    public y1_2(h1 image, Size resolution, h1.Info info) {
        this.image = image;
        this.info = info;
        this.o0 = resolution != null ? resolution.getWidth() : image.getWidth();
        this.p0 = resolution != null ? resolution.getHeight() : image.getHeight();
    }

    @Override
    public int getWidth() {
        return o0;
    }

    @Override
    public int getHeight() {
        return p0;
    }

    @Override
    public h1.Info L() {
        return info;
    }
}
