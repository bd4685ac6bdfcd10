// Stand-in for a CameraX object made from a context (library internal under app.camera.quirks).
package app.camera.quirks;

import android.content.Context;

public class ContextBoundInstance {
    public final Context context;

    public ContextBoundInstance(Context context) {
        this.context = context;
    }
}
