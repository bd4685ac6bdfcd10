// Stand-in for a camera-pipe-integration camera component (shrunken package "cameraimpl"): the
// provider of its settings.
package cameraimpl;

import java.util.function.Supplier;

public class CameraSession {
    public Supplier<Object> settingsProvider;
}
