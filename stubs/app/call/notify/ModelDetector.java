// Stand-in for an ML Kit model manager (library internal under app.call.notify): its loader.
package app.call.notify;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class ModelDetector {
    public static final Object SHARED = new Object();
    public final Context context;
    public final SharedPrefManager prefs;
    public final detection.ModelLoader loader;

    public ModelDetector(Context context, SharedPrefManager prefs, detection.ModelLoader loader) {
        this.context = context;
        this.prefs = prefs;
        this.loader = loader;
    }
}
