// Stand-in for media3's StreamKey under its shrunken name h2.e0_2: a track group (Y) and a track
// (Z) of a manifest.
package h2;

public final class e0_2 {
    public final int Y;
    public final int Z;

    public e0_2(int groupIndex, int streamIndex) {
        this.Y = groupIndex;
        this.Z = streamIndex;
    }
}
