package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks.CancelCallback;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** The video editor's thumbnail generator: reads frames of a source, scales and encodes them. */
public final class BitmapUtils {
    public final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Makes one thumbnail per time (µs), each in its own coroutine on the IO dispatcher, and
     * returns them in the order of timesUs; a frame that fails leaves null in its slot. onProgress
     * gets the fraction of finished frames.
     */
    public ArrayList generateList(String path, List<Long> timesUs, int width, int height, String scaleMode, String format, int quality, CancelCallback onProgress) throws InterruptedException {
        ArrayList results = new ArrayList();
        for (int i = 0; i < timesUs.size(); i++) {
            results.add(null);
        }
        ArrayList frameTimes = new ArrayList(timesUs);
        AtomicInteger completedCount = new AtomicInteger();
        // runBlocking returns once every frame's coroutine, launched in its scope, has ended.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new Function2<CoroutineScope, Continuation<? super Object>, Object>() {
            @Override
            public Object invoke(CoroutineScope scope, Continuation<? super Object> continuation) {
                for (int i = 0; i < frameTimes.size(); i++) {
                    BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ThumbnailTask(BitmapUtils.this, path, (Long) frameTimes.get(i), width, height, scaleMode, format, quality, results, i, completedCount, frameTimes, onProgress, null));
                }
                return Unit.INSTANCE;
            }
        });
        return results;
    }

    /** The frame at timeUs, read with the retriever's option (closest sync, closest...), or null. */
    public static Bitmap extractFrame(BitmapUtils utils, MediaMetadataRetriever retriever, long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    /**
     * Scales bitmap to fit width x height ("cover" fills it and crops the overflow around the
     * centre); returns bitmap itself when it already has the size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, String scaleMode) {
        float rx = (float) width / bitmap.getWidth();
        float ry = (float) height / bitmap.getHeight();
        boolean cover = "cover".equals(scaleMode.toLowerCase(Locale.ROOT));
        float ratio = cover ? Math.max(rx, ry) : Math.min(rx, ry);
        int scaledWidth = Math.max(1, (int) (bitmap.getWidth() * ratio));
        int scaledHeight = Math.max(1, (int) (bitmap.getHeight() * ratio));
        Bitmap scaled = scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()
                ? bitmap : Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (!cover || (scaledWidth <= width && scaledHeight <= height)) {
            return scaled;
        }
        int cropWidth = Math.min(width, scaledWidth);
        int cropHeight = Math.min(height, scaledHeight);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - cropWidth) / 2, (scaledHeight - cropHeight) / 2, cropWidth, cropHeight);
        if (scaled != bitmap && scaled != cropped) {
            scaled.recycle();
        }
        return cropped;
    }

    /** Encodes bitmap as "png", "webp" or else JPEG at quality (0-100). */
    public static byte[] encodeBitmap(Bitmap bitmap, String format, int quality) {
        Bitmap.CompressFormat compressFormat;
        switch (format.toLowerCase(Locale.ROOT)) {
            case "png":
                compressFormat = Bitmap.CompressFormat.PNG;
                break;
            case "webp":
                compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            default:
                compressFormat = Bitmap.CompressFormat.JPEG;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, out);
        return out.toByteArray();
    }
}
