package flutter.platform;

/**
 * Mutable holder for the text editing engine.
 */
public final class EditingHolder {
    /**
     * Null until assigned. The field is not final.
     */
    public io.flutter.plugin.editing.EditingEngine engine;
}
