// Stand-in for Flutter's LocalizationPlugin (io.flutter.plugin.localization, renamed package
// localization): the context whose string resources it reads, and the parsing of a locale string.
package localization;

import android.content.Context;

import java.util.Locale;

public class StringLookup {
    public final Context context;

    public StringLookup(Context context) {
        this.context = context;
    }

    /** A language tag such as "en-US" or "en_US" as a Locale. */
    public static Locale localeFor(String languageCode) {
        return Locale.forLanguageTag(languageCode.replace('_', '-'));
    }
}
