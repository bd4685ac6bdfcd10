// Stand-in for media3's BitmapOverlay under its shrunken name f_2: an overlay drawn from a bitmap
// per frame (j), placed by its settings (b); c uploads the frame's bitmap as a GL texture, d gives
// its size, f releases the texture.
package androidx.media3.effect;

import android.graphics.Bitmap;

import app.gl.FrameSize;
import app.gl.GlHelper;
import app.video.EffectFrame;

public abstract class f_2 {
    private int textureId = -1;
    private Bitmap uploaded;

    public void a(FrameSize videoSize) {
    }

    public EffectFrame b(long presentationTimeUs) {
        return new p4_2.b_2().a();
    }

    public abstract Bitmap j(long presentationTimeUs);

    public int c(long presentationTimeUs) {
        Bitmap bitmap = j(presentationTimeUs);
        if (bitmap != uploaded) {
            if (textureId != -1) {
                GlHelper.deleteTexture(textureId);
            }
            textureId = GlHelper.createTexture(bitmap);
            uploaded = bitmap;
        }
        return textureId;
    }

    public FrameSize d(long presentationTimeUs) {
        Bitmap bitmap = j(presentationTimeUs);
        return new FrameSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public void f() {
        if (textureId != -1) {
            GlHelper.deleteTexture(textureId);
            textureId = -1;
        }
        uploaded = null;
    }
}
