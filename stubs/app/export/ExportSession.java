// Stand-in for media3's Transformer (androidx.media3.transformer; library internal under
// app.export): an export of a composition to a file. No encoder here: cancel only marks it
// cancelled.
package app.export;

public class ExportSession {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
