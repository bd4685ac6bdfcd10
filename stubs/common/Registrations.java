// Stand-in for CameraX's capture-callback registration helper (shrunken package "common"): adds a
// callback to a collection.
package common;

import capture.CallbackCollection;

public final class Registrations {
    private Registrations() {
    }

    public static void add(CallbackCollection callbacks, Object callback) {
        callbacks.callbacks.add(callback);
    }
}
