// Stand-in for Flutter's FlutterJNI (io.flutter.embedding.engine): only its shrunken static a,
// which logs a line through the engine. No engine library here: the line goes to the Android log.
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
