package flutter.platform;

import app.camera.TypedHolder;

/**
 * Mutable holder for a binding.
 */
public final class PluginHolder {
    /**
     * Null until assigned, and can be replaced at any time.
     */
    public TypedHolder binding;
}
