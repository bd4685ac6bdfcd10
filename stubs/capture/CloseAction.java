// Stand-in for a CameraX capture node close action (shrunken package "capture"): closes the
// wrapped reader, if any, once its surface is done.
package capture;

import app.camera.quirks.OutputHolder;

public class CloseAction implements Runnable {
    public final OutputHolder reader;
    public final int kind;

    public CloseAction(OutputHolder reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (reader != null) {
            reader.closed = true;
        }
    }
}
