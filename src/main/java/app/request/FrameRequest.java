package app.request;

import java.util.List;

/**
 * A request for frames of a video: thumbnails (encoded images) or luma planes (format "luma"), one
 * per time in timestampsUs, each scaled into outputWidth x outputHeight by scaleMode ("contain" or
 * "cover"). mime and codec name the decoder to use, when known; sourceOption is the source the
 * frame retriever opens.
 */
public final class FrameRequest {
    public final String path;
    public final String mime;
    public final String codec;
    public final String scaleMode;
    public final String format;
    public final int quality;
    public final int outputWidth;
    public final int outputHeight;
    public final List timestampsUs;
    public final String sourceOption;
    public final Integer maxFrames;

    public FrameRequest(String path, String mime, String codec, String scaleMode, String format, int quality, int outputWidth, int outputHeight, List timestampsUs, String sourceOption, Integer maxFrames) {
        this.path = path;
        this.mime = mime;
        this.codec = codec;
        this.scaleMode = scaleMode;
        this.format = format;
        this.quality = quality;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.timestampsUs = timestampsUs;
        this.sourceOption = sourceOption;
        this.maxFrames = maxFrames;
    }
}
