// Stand-in for share_plus's ShareSuccessManager (library internal under app.camera.pipeline2):
// whether the pending share has been answered, and the pending call's result, if any.
package app.camera.pipeline2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareState {
    public final AtomicBoolean finished = new AtomicBoolean(true);
    public Object pending;
}
