// Stand-in under the shrunken name x.h for camera-pipe's opened camera (u: its state flow).
package x;

public class h {
    public Object u;
}
