// Stand-in for media3's HlsMediaPlaylist (library internal under app.media.model, the name its
// callers use): a media playlist, the previous one a new parser continues from.
package app.media.model;

import java.util.List;

public final class ExportJob {
    public final String baseUri;
    public final List<String> segments;

    public ExportJob(String baseUri, List<String> segments) {
        this.baseUri = baseUri;
        this.segments = segments;
    }
}
