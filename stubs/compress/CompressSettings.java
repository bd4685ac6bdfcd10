// Stand-in for flutter_image_compress's settings (renamed package compress): debug turns on its
// log lines and stack traces.
package compress;

public final class CompressSettings {
    public static boolean debug;

    private CompressSettings() {
    }
}
