// Stand-in for CameraX's GLUtils checks (androidx.camera.core.processing.util, shrunken package
// "gl"): state checks before GL work.
package gl;

public final class GlUtils {
    private GlUtils() {
    }

    /** Throws unless initialized equals expected. */
    public static void checkInitialized(boolean initialized, boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    /** Throws unless called on the given GL thread. */
    public static void checkGlThread(Thread glThread) {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
