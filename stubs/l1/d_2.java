// Stand-in for CameraX's OperationCanceledException under the shrunken name l1.d_2.
package l1;

public class d_2 extends RuntimeException {
    public d_2(String message) {
        super(message);
    }
}
