// Stand-in for Sentry replay's debug overlay drawable under its shrunken name
// (io.sentry.android.replay.util): c is the bitmap it shows, drawn at the top left.
package io.sentry.android.replay.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class c_2 extends Drawable {
    public Object c;

    @Override
    public void draw(Canvas canvas) {
        if (c instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) c, 0f, 0f, null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
