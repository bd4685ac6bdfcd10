// Stand-in under the shrunken name m0.e for CameraX's wrapping of an interruption: an unchecked
// exception carrying the cause.
package m0;

public class e extends RuntimeException {
    public e(Throwable cause) {
        super(cause);
    }
}
