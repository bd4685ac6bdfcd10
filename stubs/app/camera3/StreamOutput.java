// Stand-in for camera-pipe's OutputStream.Config (library internal under app.camera3): one output
// of a camera stream, by size, id, label and format, with its optional settings.
package app.camera3;

import android.util.Size;

import java.util.List;

public abstract class StreamOutput {
    public final Size size;
    public final int outputId;
    public final String label;
    public final StreamFormat format;
    public final ImageSourceConfig imageSourceConfig;
    public final StreamTransform transform;
    public final StreamExtras extras;
    public final List sensorPixelModes;

    protected StreamOutput(Size size, int outputId, String label, StreamFormat format, ImageSourceConfig imageSourceConfig,
                           StreamTransform transform, StreamExtras extras, List sensorPixelModes) {
        this.size = size;
        this.outputId = outputId;
        this.label = label;
        this.format = format;
        this.imageSourceConfig = imageSourceConfig;
        this.transform = transform;
        this.extras = extras;
        this.sensorPixelModes = sensorPixelModes;
    }
}
