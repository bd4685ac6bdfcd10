package app.sources;

/** The source a metadata request reads: a file path or a content URI. */
public final class SourceInput {
    public final String path;

    public SourceInput(String path) {
        this.path = path;
    }
}
