// Stand-in for mobile_scanner's bitmap preparation (renamed package support): a copy of the bitmap
// to scan, so the original can be recycled.
package support;

import android.graphics.Bitmap;

public final class BitmapTransformer {
    public static Bitmap transform(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
