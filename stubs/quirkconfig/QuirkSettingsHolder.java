// Stand-in for CameraX's QuirkSettingsHolder (androidx.camera.core.impl, shrunken package
// "quirkconfig"): the one observable holding the current QuirkSettings.
package quirkconfig;

import java.util.concurrent.atomic.AtomicReference;

public final class QuirkSettingsHolder {
    public static final QuirkSettingsHolder INSTANCE = new QuirkSettingsHolder();

    public final Observable observable = new Observable();

    public static final class Observable {
        public final AtomicReference<Object> state = new AtomicReference<>(new QuirkSettings());
    }
}
