// Stand-in for Flutter's PluginRegistry (io.flutter.plugin.common): only its NewIntentListener,
// which ActivityPluginBinding takes.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        /** True when the listener took the intent. */
        boolean onNewIntent(Intent intent);
    }
}
