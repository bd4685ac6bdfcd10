// Stand-in for media3's MimeTypes under its shrunken name h2.x_2: n normalises a mime type, i tells
// whether it is an audio type.
package h2;

import java.util.Locale;

public final class x_2 {
    private x_2() {
    }

    public static String n(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.US);
    }

    public static boolean i(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
