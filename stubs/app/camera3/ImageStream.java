// Stand-in for camera-pipe's output of a still-image stream (library internal under app.camera3).
package app.camera3;

import android.util.Size;

import java.util.List;

public final class ImageStream extends StreamOutput {
    public ImageStream(Size size, int outputId, String label, StreamFormat format, ImageSourceConfig imageSourceConfig,
                       StreamTransform transform, StreamExtras extras, List sensorPixelModes) {
        super(size, outputId, label, format, imageSourceConfig, transform, extras, sensorPixelModes);
    }
}
