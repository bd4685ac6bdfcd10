// Stand-in under the shrunken name t.b1_2 for camera-pipe's capture request.
package t;

public class b1_2 {
}
