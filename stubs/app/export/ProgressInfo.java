// Stand-in for media3's ProgressHolder (androidx.media3.transformer): the percentage an export
// has reached.
package app.export;

public class ProgressInfo {
    public int progress;
}
