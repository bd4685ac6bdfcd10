// Stand-in for media3's StaticOverlaySettings under its shrunken name p4_2, with its Builder b_2
// (e background anchor, c overlay anchor, g scale, b alpha, a build).
package androidx.media3.effect;

import app.video.EffectFrame;
import core.IntPair;

public final class p4_2 implements EffectFrame {
    private final float x, y, pivotX, pivotY, scaleX, scaleY, alpha;

    p4_2(b_2 builder) {
        x = builder.x;
        y = builder.y;
        pivotX = builder.pivotX;
        pivotY = builder.pivotY;
        scaleX = builder.scaleX;
        scaleY = builder.scaleY;
        alpha = builder.alpha;
    }

    public IntPair position() {
        return new IntPair(x, y);
    }

    public IntPair size() {
        return new IntPair(scaleX, scaleY);
    }

    public IntPair pivot() {
        return new IntPair(pivotX, pivotY);
    }

    public float rotation() {
        return 0;
    }

    public float alpha() {
        return alpha;
    }

    public static final class b_2 {
        float x, y, pivotX, pivotY, scaleX = 1, scaleY = 1, alpha = 1;

        public b_2 e(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public b_2 c(float x, float y) {
            pivotX = x;
            pivotY = y;
            return this;
        }

        public b_2 g(float x, float y) {
            scaleX = x;
            scaleY = y;
            return this;
        }

        public b_2 b(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public p4_2 a() {
            return new p4_2(this);
        }
    }
}
