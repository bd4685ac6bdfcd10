// Stand-in for media3's EditedMediaItem (androidx.media3.transformer), under the app name its
// callers use: the item to export. copy stands for setRemoveAudio.
package app.export;

import app.source.MediaSource;

public final class ExportRequest {
    public final MediaSource source;
    public final boolean copy;

    public ExportRequest(ExportRequestBuilder builder) {
        this.source = builder.source;
        this.copy = builder.copy;
    }

    public static final class ExportRequestBuilder {
        public final MediaSource source;
        public boolean copy;

        public ExportRequestBuilder(MediaSource source) {
            this.source = source;
        }
    }
}
