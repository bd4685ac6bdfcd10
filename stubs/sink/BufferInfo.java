// Stand-in for media3's BufferInfo (androidx.media3.muxer): a sample's time, size and flags.
package sink;

public final class BufferInfo {
    public final long presentationTimeUs;
    public final int size;
    public final int flags;

    public BufferInfo(long presentationTimeUs, int size, int flags) {
        this.presentationTimeUs = presentationTimeUs;
        this.size = size;
        this.flags = flags;
    }
}
