/*
 * Holds the details of a split export for log messages: the half being exported, the segment,
 * split and total lengths, the output MIME type and whether audio is on. describe renders a
 * bracketed one-line summary with progress and lengths in seconds. toString, equals and hashCode
 * cover all six fields.
 */
package app.split;

import java.util.Locale;

import app.callbacks.Strings;
import app.callbacks.Utils;

public final class SplitExportDiagnostics {

    public final String half;
    public final long segmentUs;
    public final long splitUs;
    public final long totalUs;
    public final String mimeType;
    public final boolean enableAudio;


    public SplitExportDiagnostics(long segmentUs, long splitUs, long totalUs, String half, String mimeType, boolean compatible) {
        this.half = half;
        this.segmentUs = segmentUs;
        this.splitUs = splitUs;
        this.totalUs = totalUs;
        this.mimeType = mimeType;
        // The constructor's compatible argument is what enableAudio records.
        this.enableAudio = compatible;
    }

    public static String formatSeconds(long us) {
        // Negative lengths, such as -1, print as "?". Other values are divided by 1,000,000 and
        // shown with two decimals, so 1500000 gives "1.50".
        if (us < 0) return "?";
        return String.format(Locale.US, "%.2f", (double)us / 1000000);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SplitExportDiagnostics(half=");
        builder.append(this.half);
        builder.append(", segmentUs=");
        builder.append(this.segmentUs);
        Strings.appendField(builder, ", splitUs=", this.splitUs, ", totalUs=");
        return builder.append(this.totalUs).append(", mimeType=").append(this.mimeType).append(", enableAudio=")
                .append(this.enableAudio).append(")").toString();
    }

    public final String describe(double progress) {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        String progressText = String.format(Locale.US, "%.2f", new Object[]{progress});
        String segmentSeconds = SplitExportDiagnostics.formatSeconds(segmentUs);
        String splitSeconds = SplitExportDiagnostics.formatSeconds(splitUs);
        String totalSeconds = SplitExportDiagnostics.formatSeconds(totalUs);
        // E.g. half "first", progress 0.5, segment 1500000, split -1, total 3000000, mime
        // "video/avc" and audio true give "[half=first progress=0.50 segment=1.50s split=?s
        // total=3.00s mime=video/avc audio=true]".
        StringBuilder builder = Utils.newBuilderStrings("[half=", this.half, " progress=", progressText, " segment=");
        Utils.appendStrings(builder, segmentSeconds, "s split=", splitSeconds, "s total=");
        Utils.appendStrings(builder, totalSeconds, "s mime=", this.mimeType, " audio=");
        return builder.append(enableAudio).append("]").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SplitExportDiagnostics) {
                SplitExportDiagnostics diagnostics = (SplitExportDiagnostics) other;
                // half and mimeType are compared with equals, so neither may be null here;
                // hashCode also dereferences both.
                if (this.half.equals(diagnostics.half) && this.segmentUs == diagnostics.segmentUs
                        && this.splitUs == diagnostics.splitUs && this.totalUs == diagnostics.totalUs
                        && this.mimeType.equals(diagnostics.mimeType) && this.enableAudio == diagnostics.enableAudio) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Utils.combineStringHash(Strings.hashLong(Strings.hashLong(Strings.hashLong(this.half.hashCode() * 31, 31,
                this.segmentUs), 31, this.splitUs), 31, this.totalUs), 31, this.mimeType);
        return Boolean.hashCode(this.enableAudio) + result;
    }
}
