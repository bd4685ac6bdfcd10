// Stand-in for a CameraX image reader wrapper (shrunken package "adapters"): hands its surface and
// listener on to the wrapped reader.
package adapters;

import android.view.Surface;

import java.util.concurrent.Executor;

import core.SurfaceProvider;

public class ReaderAdapter implements SurfaceProvider {
    public final int kind;
    public final SurfaceProvider reader;

    public ReaderAdapter(int kind, SurfaceProvider reader) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public void setListener(Object listener, Executor executor) {
        reader.setListener(listener, executor);
    }
}
