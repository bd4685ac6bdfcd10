// Stand-in for a camera-pipe class (CameraX's camera2 pipe) under its shrunken name x.a_2: the
// value app/thumbnail/TaskRunner kind 5 hands to a0.d0_2; it carries nothing read here.
package x;

public class a_2 {
}
