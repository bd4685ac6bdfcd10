// Stand-in for media3's muxer factory, under the app name its callers use: the stand-in
// Transformer does the writing, so this only has to exist where the callers make one.
package app.timeline;

import android.content.Context;

public final class OutputWriter {
    public OutputWriter(Context context, String tempDir, Integer quality, boolean ignored) {
    }

    public static OutputWriter fromPath(String outputPath) {
        return new OutputWriter(null, null, null, false);
    }
}
