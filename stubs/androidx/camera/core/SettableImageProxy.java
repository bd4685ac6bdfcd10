// Stand-in for CameraX's SettableImageProxy (androidx.camera.core): an image with its own info (its
// format and planes forwarded);
// mLock its lock, mWidth/mHeight its width and height (the given resolution, else the image's),
// mCropRect its crop rect (null for the whole image).
package androidx.camera.core;

import android.graphics.Rect;
import android.util.Size;

public final class SettableImageProxy implements ImageProxy {
    public final Object mLock = new Object();
    public final ImageProxy image;
    public final ImageInfo info;
    public final int mWidth;
    public final int mHeight;
    public Rect mCropRect;

    public SettableImageProxy(ImageProxy image, Size resolution, ImageInfo info) {
        this.image = image;
        this.info = info;
        this.mWidth = resolution != null ? resolution.getWidth() : image.getWidth();
        this.mHeight = resolution != null ? resolution.getHeight() : image.getHeight();
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return image.getPlanes();
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public Rect getCropRect() {
        synchronized (mLock) {
            return mCropRect == null ? new Rect(0, 0, mWidth, mHeight) : new Rect(mCropRect);
        }
    }

    @Override
    public ImageInfo getImageInfo() {
        return info;
    }
}
