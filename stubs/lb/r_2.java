// Stand-in under the shrunken name lb.r_2 for Flutter's FlutterView as a context holder.
package lb;

import android.content.Context;

public interface r_2 {
    Context getContext();
}
