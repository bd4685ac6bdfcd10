// Stand-in for media3's SeiReader/UserDataReader (renamed package timing): only its Sink, which
// consumes one timed SEI payload.
package timing;

import buffers.ParsableBuffer;

public class TimedReader {
    public interface Sink {
        void consume(long timestamp, ParsableBuffer buffer);
    }
}
