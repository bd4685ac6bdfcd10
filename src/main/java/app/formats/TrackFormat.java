/*
 * Wraps the MIME type string a renderer reports for one track.
 */
package app.formats;

/** The format of a track as the renderer reports it. */
public final class TrackFormat {
    public final String mimeType;

    public TrackFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
