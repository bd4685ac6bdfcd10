// Stand-in for camera-pipe's CameraPipe (library internal under app.camera3): the component it is
// built on.
package app.camera3;

import options.CameraComponent;

public final class CameraPipe {
    public final CameraComponent component;

    public CameraPipe(CameraComponent component) {
        this.component = component;
    }
}
