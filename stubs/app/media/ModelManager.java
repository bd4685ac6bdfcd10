// Stand-in for an ML Kit model manager (library internal under app.media): its loader.
package app.media;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class ModelManager {
    public static final Object SHARED = new Object();
    public final Context context;
    public final SharedPrefManager prefs;
    public final app.media.ModelLoader loader;

    public ModelManager(Context context, SharedPrefManager prefs, app.media.ModelLoader loader) {
        this.context = context;
        this.prefs = prefs;
        this.loader = loader;
    }
}
