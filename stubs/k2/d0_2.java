// Stand-in for media3's Size under its shrunken name k2.d0_2: the app.gl.FrameSize stand-in.
package k2;

public final class d0_2 extends app.gl.FrameSize {
    public d0_2(int width, int height) {
        super(width, height);
    }
}
