/*
 * Decodes layer images from in-memory bytes or a file path: readSize probes only the bounds, and
 * decode samples, rotates and scales the image to fit a target box.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.media.ImageSource;

/** Reads the size of, and decodes, the images of layers, masks and stop-motion frames. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /**
     * Bytes take precedence, so a source with both bytes and a path decodes its bytes.
     */
    private static Bitmap decode(ImageSource source, BitmapFactory.Options options) {
        return source.bytes != null ? BitmapFactory.decodeByteArray(source.bytes, 0, source.bytes.length, options)
                : BitmapFactory.decodeFile(source.path, options);
    }

    /** The displayed size (turned by the EXIF orientation of a file), or null when not an image. */
    public static ImageSize readSize(ImageSource source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; they stay
        // at or below zero when the data is not an image.
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        Integer orientation = null;
        // EXIF is read only for paths; byte sources and unreadable EXIF give a null orientation
        // and the raw size. Example: 4000x3000 marked ROTATE_90 reports 3000x4000 with orientation
        // 90.
        if (source.path != null) {
            try {
                switch (new ExifInterface(source.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: orientation = 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: orientation = 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: orientation = 270; break;
                    default: orientation = 0;
                }
            } catch (Exception e) {
                orientation = null;
            }
        }
        boolean turned = orientation != null && orientation % 180 != 0;
        return new ImageSize(turned ? options.outHeight : options.outWidth, turned ? options.outWidth : options.outHeight, orientation);
    }

    /**
     * Decodes source turned by rotation degrees (when given), subsampled by at most maxSampleSize
     * while staying at least width by height, then scaled down to fit in width by height. Null when
     * it does not decode.
     */
    public static Bitmap decode(ImageSource source, int width, int height, Integer rotation, int maxSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        boolean turned = rotation != null && rotation % 180 != 0;
        int sourceWidth = turned ? options.outHeight : options.outWidth;
        int sourceHeight = turned ? options.outWidth : options.outHeight;
        int sample = 1;
        // Picks the largest power of two up to maxSampleSize that keeps both sides at least the
        // target. Example: a 4000x3000 source into 1000x700 with max 8 stops at 4, decoding
        // 1000x750.
        while (sample * 2 <= maxSampleSize && sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (rotation != null && rotation % 360 != 0) {
            matrix.postRotate(rotation);
        }
        int turnedWidth = turned ? bitmap.getHeight() : bitmap.getWidth();
        int turnedHeight = turned ? bitmap.getWidth() : bitmap.getHeight();
        // Continuing the example, scale is min(1, 1000/1000, 700/750), about 0.933, giving about
        // 933x700; the cap at 1 means small images are never enlarged.
        float scale = Math.min(1f, Math.min((float) width / turnedWidth, (float) height / turnedHeight));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        // With no rotation and no scaling, the decoded bitmap is returned without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its input, and recycling only a distinct source keeps the
        // returned bitmap usable.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
