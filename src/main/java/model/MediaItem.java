package model;

/**
 * A media file of the video editor, by its path.
 */
public class MediaItem {
    public final String path;

    public MediaItem(String path) {
        this.path = path;
    }
}
