// Stand-in for the LiveKit plugin's context (renamed package plugin): its main-thread handler.
package plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginContext {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
