// Stand-in for media3's CeaUtil (androidx.media3.extractor, renamed package payload): hands the
// caption data of an SEI payload to the outputs. No captions are decoded here.
package payload;

import buffers.ParsableBuffer;

public final class PayloadUtil {
    public static void consume(long timestamp, ParsableBuffer buffer, Object[] outputs) {
    }
}
