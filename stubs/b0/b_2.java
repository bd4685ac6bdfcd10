// Stand-in under the shrunken name b0.b_2 for camera-pipe-integration's UseCaseThreads: only named
// as a type here.
package b0;

public class b_2 {
}
