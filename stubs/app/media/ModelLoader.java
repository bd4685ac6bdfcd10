// Stand-in for ML Kit's model loader (library internal under app.media): the model a context loads.
package app.media;

import android.content.Context;

public final class ModelLoader {
    public final Context context;
    public final ModelOptions options;

    public ModelLoader(Context context, ModelOptions options) {
        this.context = context;
        this.options = options;
    }
}
