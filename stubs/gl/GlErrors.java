// Stand-in for an EGL failure helper (shrunken package "gl").
package gl;

public final class GlErrors {
    private GlErrors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
