// Stand-in for androidx.core's FontResourcesParserCompat: its font-family entry, only named as a
// type here.
package androidx.core.content.res;

public final class FontResourcesParserCompat {
    public static class FontFamilyFilesResourceEntry {
    }
}
