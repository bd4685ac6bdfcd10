// Stand-in for Sentry replay's onSegmentCreated callback (renamed package callbacks): a Function2
// of the replay cache and the frame time.
package callbacks;

import kotlin.jvm.functions.Function2;

public interface SegmentCallback extends Function2 {
}
