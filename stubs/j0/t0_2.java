// Stand-in under the shrunken name j0.t0_2 for camera-pipe's capture options.
package j0;

public class t0_2 {
}
