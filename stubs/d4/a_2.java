// Stand-in for media3's media chunk under its shrunken name d4.a_2: one chunk of a stream, its
// index and its span.
package d4;

public class a_2 {
    public final long chunkIndex;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long positionMs;
    public final long durationUs;

    public a_2(long chunkIndex, long startTimeUs, long endTimeUs, long positionMs, long durationUs) {
        this.chunkIndex = chunkIndex;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.positionMs = positionMs;
        this.durationUs = durationUs;
    }
}
