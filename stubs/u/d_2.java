// Stand-in under the shrunken name u.d_2 for a camera2 info object: only named as a type here.
package u;

public class d_2 {
}
