// Stand-in for media3's ExportResult (androidx.media3.transformer): videoDecision is the video
// conversion process (0 n/a, 1 transcoded, 2 transmuxed, 3 transmuxed and transcoded).
package app.export;

public class ExportResult {
    public final int videoDecision;

    public ExportResult(int videoDecision) {
        this.videoDecision = videoDecision;
    }
}
