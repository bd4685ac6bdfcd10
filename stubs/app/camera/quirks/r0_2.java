// Stand-in for CameraX's ImageAnalysis analyzer state under the shrunken name r0_2 (library
// internal under app.camera.quirks): D0 whether still attached, n0 whether the output is already
// rotated, Y the rotation in degrees.
package app.camera.quirks;

public class r0_2 {
    public volatile boolean D0;
    public boolean n0;
    public int Y;
}
