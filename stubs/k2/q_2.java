// Stand-in for media3's GlUtil under its shrunken name k2.q_2: hands on to the app.gl.GlHelper
// stand-in.
package k2;

import android.graphics.Bitmap;

import app.gl.GlHelper;

public final class q_2 {
    private q_2() {
    }

    public static float[] A() {
        return GlHelper.normalizedBounds();
    }

    public static float[] B() {
        return GlHelper.textureBounds();
    }

    public static void e() {
        GlHelper.checkError();
    }

    public static int o(int width, int height, int internalFormat, int type) {
        return GlHelper.createTexture(width, height, internalFormat, type);
    }

    public static int n(Bitmap bitmap) {
        return GlHelper.createTexture(bitmap);
    }

    public static void E(Bitmap bitmap, int texture) {
        GlHelper.updateTexture(bitmap, texture);
    }

    public static int j(int texture) {
        return GlHelper.createFbo(texture);
    }

    public static void v(int fbo, int width, int height) {
        GlHelper.focusFramebuffer(fbo, width, height);
    }

    public static void q(int fbo) {
        GlHelper.deleteFbo(fbo);
    }

    public static void r(int texture) {
        GlHelper.deleteTexture(texture);
    }
}
