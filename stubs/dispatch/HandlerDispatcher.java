// Stand-in for kotlinx-coroutines-android's HandlerContext (Dispatchers.Main, shrunken package
// "dispatch"): the Handler its blocks are posted to (private in the served library).
package dispatch;

import android.os.Handler;

public class HandlerDispatcher {
    public Handler handler;
}
