// Stand-in for a CameraX unsupported-feature failure (shrunken package "failures").
package failures;

public final class UnsupportedFeatures {
    private UnsupportedFeatures() {
    }

    public static void fail() {
        throw new UnsupportedOperationException("ImageReaderProxyProvider is not supported.");
    }
}
