package j6;

import java.util.List;

/**
 * A stop-motion export: the frame images in order, the encoder quality (a bitrate in bits per
 * second, or null for the encoder's default) and the output path (null: the video is returned as
 * bytes and its temporary file deleted).
 */
public final class StopMotionRequest {
    public final List<String> frames;
    public final Integer quality;
    public final String outputPath;

    public StopMotionRequest(List<String> frames, Integer quality, String outputPath) {
        this.frames = frames;
        this.quality = quality;
        this.outputPath = outputPath;
    }
}
