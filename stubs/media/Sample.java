// Stand-in for a media3 muxer sample (library internal): its flags and time.
package media;

public final class Sample {
    public final int flags;
    public final long timestampUs;

    public Sample(int flags, long timestampUs) {
        this.flags = flags;
        this.timestampUs = timestampUs;
    }
}
