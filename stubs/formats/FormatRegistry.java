// Stand-in for flutter_image_compress's FormatRegister (renamed package formats): the encoders by
// format number. No encoder is registered here, so every format answers "unsupported_format".
package formats;

import android.util.SparseArray;

import app.export2.MediaExporter;

public final class FormatRegistry {
    public static final SparseArray<MediaExporter> handlers = new SparseArray<>();

    private FormatRegistry() {
    }
}
