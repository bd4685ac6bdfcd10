// Stand-in under the shrunken name y.c_2 for camera-pipe's holder of a Mutex (X).
package y;

public class c_2 {
    public Object X;
}
