// Stand-in under the shrunken name b_2 for camera-pipe's open-retry policy lambda (kind).
package app.thumbnail;

public class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
