// Stand-in for media3's PositionHolder under its shrunken name o3.g0_2: the position an extractor
// asks to continue from.
package o3;

public final class g0_2 {
    public long position;
}
