package render;

/** A waveform request: the peaks of the audio at path, samplesPerSecond per channel, sent under id. */
public final class RenderRequest {
    public final String id;
    public final String path;
    public final int samplesPerSecond;

    public RenderRequest(String id, String path, int samplesPerSecond) {
        this.id = id;
        this.path = path;
        this.samplesPerSecond = samplesPerSecond;
    }
}
