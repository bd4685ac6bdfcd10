// Stand-in for camera-pipe's simple output of a preview or video stream (library internal under
// app.camera3): an output with its stream type.
package app.camera3;

import android.util.Size;

import java.util.List;

public final class VideoStream extends StreamOutput {
    public final StreamType streamType;

    public VideoStream(Size size, int outputId, String label, StreamType streamType, StreamFormat format,
                       ImageSourceConfig imageSourceConfig, StreamTransform transform, StreamExtras extras,
                       List sensorPixelModes) {
        super(size, outputId, label, format, imageSourceConfig, transform, extras, sensorPixelModes);
        this.streamType = streamType;
    }
}
