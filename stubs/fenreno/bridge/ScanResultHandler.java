// Stand-in for mobile_scanner's scan success handler (library internal under fenreno.bridge): hands
// the scan result to the camera's result callback; kind 0 for camera frames.
package fenreno.bridge;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.quirks.AnalysisResult;
import kotlin.jvm.internal.Ref;

public class ScanResultHandler {
    public final ScannerCamera scannerCamera;
    public final AnalysisResult frame;
    public final InputImage inputImage;
    public final AtomicBoolean processed;
    public final Ref.ObjectRef<Bitmap> bitmapHolder;
    public final int kind;

    public ScanResultHandler(ScannerCamera scannerCamera, AnalysisResult frame, InputImage inputImage, AtomicBoolean processed, Ref.ObjectRef<Bitmap> bitmapHolder, int kind) {
        this.scannerCamera = scannerCamera;
        this.frame = frame;
        this.inputImage = inputImage;
        this.processed = processed;
        this.bitmapHolder = bitmapHolder;
        this.kind = kind;
    }

    public void invoke(Object result) {
        if (scannerCamera.resultCallback != null) {
            scannerCamera.resultCallback.invoke(result);
        }
    }
}
