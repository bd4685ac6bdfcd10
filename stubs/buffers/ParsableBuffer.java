// Stand-in for media3's ParsableByteArray (androidx.media3.common.util, renamed package buffers).
// Only named as a type here.
package buffers;

public class ParsableBuffer {
}
