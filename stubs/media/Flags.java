// Stand-in for media3's buffer flags (C.BUFFER_FLAG_*): 4 marks the end of the stream.
package media;

public final class Flags {
    private Flags() {
    }

    public static boolean isEndOfStream(int flags) {
        return (flags & 4) != 0;
    }
}
