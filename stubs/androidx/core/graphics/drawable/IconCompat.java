// Stand-in for androidx.core's IconCompat (androidx.core ships only as an AAR, which Maven can't
// put on a class path): an icon made from a bitmap, under the shrunken name d for
// createWithBitmap.
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class IconCompat {
    private final Bitmap bitmap;

    private IconCompat(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static IconCompat d(Bitmap bitmap) {
        return new IconCompat(bitmap);
    }

    public Icon toIcon() {
        return Icon.createWithBitmap(bitmap);
    }
}
