// Stand-in for mobile_scanner's MobileScanner camera state (library internal under fenreno.bridge):
// the detection speed and its throttle, the scanner, the open camera, how frames become input
// images, and where errors and results go. releaseFrame frees a frame once.
package fenreno.bridge;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.quirks.AnalysisResult;
import detection.DetectionSpeed;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public class ScannerCamera {
    public DetectionSpeed detectionSpeed = DetectionSpeed.NO_DUPLICATES;
    public boolean throttled;
    public long timeoutMs = 250;
    public boolean convertToBitmap;
    public BarcodeScanner scanner;
    public Camera camera;
    public Function2 inputImageFactory;
    public Function1 errorCallback;
    public Function1 resultCallback;

    /** Recycles the frame's bitmap and closes the frame, the first time only. */
    public static void releaseFrame(AtomicBoolean released, Ref.ObjectRef<Bitmap> bitmapHolder, AnalysisResult frame) {
        if (released.compareAndSet(false, true)) {
            Bitmap bitmap = bitmapHolder.element;
            if (bitmap != null) {
                bitmap.recycle();
            }
            frame.close();
        }
    }

    /** CameraX's Camera: its zoom control, null when it has none. */
    public interface Camera {
        Object zoomControl();
    }
}
