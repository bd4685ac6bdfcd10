// Stand-in under the shrunken name x.c1_2 for camera-pipe's camera graph config.
package x;

public class c1_2 {
}
