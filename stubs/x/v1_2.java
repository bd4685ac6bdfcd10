// Stand-in under the shrunken name x.v1_2 for camera-pipe's opened camera state (a: the device).
package x;

public class v1_2 extends s1_2 {
    public Object a;
}
