// Stand-in under the shrunken name md.o0_2 for camera-pipe's camera-state filter lambda (kind, capture, arity).
package md;

public class o0_2 {
    public final int kind;
    public final Object captured;

    public o0_2(int kind, Object captured, int arity) {
        this.kind = kind;
        this.captured = captured;
    }
}
