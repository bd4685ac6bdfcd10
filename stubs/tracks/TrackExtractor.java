// Stand-in for a media3 extractor with caption outputs (renamed package tracks): its outputs.
package tracks;

public class TrackExtractor {
    public Object[] outputs;
}
