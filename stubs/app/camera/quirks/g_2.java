// Stand-in for CameraX's ImmutableImageInfo under the shrunken name g_2 (library internal under
// app.camera.quirks): tag bundle, timestamp, rotation, sensor-to-buffer matrix and flash state.
package app.camera.quirks;

import android.graphics.Matrix;

public final class g_2 implements h1.Info {
    public final Object tagBundle;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;
    public final int flashState;

    public g_2(Object tagBundle, long timestamp, int rotationDegrees, Matrix sensorToBufferTransform, int flashState) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.flashState = flashState;
    }

    @Override
    public Object a() {
        return tagBundle;
    }

    @Override
    public long d() {
        return timestamp;
    }

    @Override
    public int b() {
        return flashState;
    }
}
