/*
 * Shares one application Context through a mutable static field; it is null until something
 * assigns it.
 */
package app.media;

import android.content.Context;

/**
 * The application context, kept once the app has one (Flutter's FlutterInjector-held context).
 */
public final class AppContextHolder {
    public static Context context;
}
