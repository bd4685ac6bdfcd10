// Stand-in under the shrunken name q.a_2 for camera2's Camera2CameraInfoImpl: only named as a type
// here.
package q;

public class a_2 {
}
