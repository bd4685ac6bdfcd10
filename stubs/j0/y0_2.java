// Stand-in under the shrunken name j0.y0_2 for CameraX's DeferrableSurface: only named as a type
// here.
package j0;

public class y0_2 {
}
