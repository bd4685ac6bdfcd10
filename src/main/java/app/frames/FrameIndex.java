/*
 * Builds an ascending table of sample presentation times for the first video track: load opens the
 * source, walks its samples, and leaves the result in frameTimesUs for callers to read.
 */
package app.frames;

import android.content.Context;
import android.media.MediaExtractor;

import java.io.IOException;
import java.util.Arrays;

import app.source.ExtractorFactory;

/** The presentation times of a video's frames. */
public final class FrameIndex {
    public final Context context;
    /** What is indexed: 1, the frames of the first video track. */
    public final int kind;
    /** The times read by load, ascending. */
    public long[] frameTimesUs = new long[0];

    public FrameIndex(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Reads the sample times of path's first video track; an unreadable source gives no times. */
    public FrameIndex load(String path) {
        try {
            read(path);
        } catch (IOException e) {
            // An IOException, including one from opening the extractor, empties the table instead
            // of propagating.
            frameTimesUs = new long[0];
        }
        return this;
    }

    private void read(String path) throws IOException {
        MediaExtractor extractor = ExtractorFactory.createExtractor(context, path);
        try {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString("mime");
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    long[] times = new long[256];
                    int count = 0;
                    while (extractor.getSampleTime() >= 0) {
                        if (count == times.length) {
                            // The buffer doubles when full (256, 512, 1024), so a long video costs
                            // only a few copies.
                            times = Arrays.copyOf(times, count * 2);
                        }
                        times[count++] = extractor.getSampleTime();
                        extractor.advance();
                    }
                    times = Arrays.copyOf(times, count);
                    // Samples come out in file order, which need not be presentation order, so the
                    // times are sorted.
                    Arrays.sort(times);
                    frameTimesUs = times;
                    // Only the first video track is used; with no video track the earlier table
                    // stays.
                    break;
                }
            }
        } finally {
            extractor.release();
        }
    }
}
