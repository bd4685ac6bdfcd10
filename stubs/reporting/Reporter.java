// Stand-in for ML Kit's error reporter (renamed package reporting): nothing collects reports here.
package reporting;

public final class Reporter {
    public static void report() {
    }
}
