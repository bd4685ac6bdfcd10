package app.stream;

import app.plugin.PluginHandler;
import app.render.RequestHandle;

/**
 * One running event stream (thumbnails or luma frames): the sink wrapper it was started on and
 * whether Dart has canceled it.
 */
public final class SourceRef {
    /** The stream's sink wrapper; once the sink is closed, its events are dropped. */
    public final PluginHandler sink;
    /** Set when the stream is canceled, so its end is reported as CANCELED. */
    public volatile boolean canceled;
    /** Cancels the stream's job; set once the job has started. */
    public RequestHandle handle;

    public SourceRef(PluginHandler sink) {
        this.sink = sink;
    }
}
