package flutter.plugin.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Callbacks for attaching to and detaching from a Flutter engine.
 */
public interface EnginePlugin {

    /**
     * Implementations receive the engine binding here and release what they hold on detach.
     */
    void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding);

    void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding);
}
