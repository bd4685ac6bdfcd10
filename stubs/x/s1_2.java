// Stand-in under the shrunken name x.s1_2 for camera-pipe's camera state.
package x;

public class s1_2 {
}
