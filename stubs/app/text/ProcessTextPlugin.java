// Stand-in for Flutter's ProcessTextPlugin (the embedding's flutter/processtext plugin, under an
// app name): lists the activities that process text; runs none.
package app.text;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.tasks2.PluginBinding;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * The text actions other apps offer (Flutter's ProcessTextPlugin): the activities that take
 * ACTION_PROCESS_TEXT for plain text. Attaching it to a flutter/processtext binding makes it the
 * binding's plugin. Running an action needs an activity to start it from and take its result; none
 * is attached here, so processTextAction answers with an error.
 */
public final class ProcessTextPlugin {
    public final PackageManager packageManager;

    public ProcessTextPlugin(PluginBinding binding, PackageManager packageManager) {
        this.packageManager = packageManager;
        binding.processTextPlugin = this;
    }

    /** Maps each action's activity name to its label. */
    public HashMap<String, Boolean> queryTextActions() {
        Intent intent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        HashMap actions = new HashMap();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        return actions;
    }

    public void processTextAction(String id, String text, boolean readOnly, MethodChannel.Result result) {
        result.error("error", "Plugin not bound to an Activity", null);
    }
}
