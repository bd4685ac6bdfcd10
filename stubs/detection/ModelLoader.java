// Stand-in for ML Kit's model loader (library internal under detection): the model a context loads.
package detection;

import android.content.Context;

public final class ModelLoader {
    public final Context context;
    public final ModelOptions options;

    public ModelLoader(Context context, ModelOptions options) {
        this.context = context;
        this.options = options;
    }
}
