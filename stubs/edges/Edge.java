// Stand-in for CameraX's Edge (androidx.camera.core.processing, shrunken package "edges"): the
// consumer of a processing edge.
package edges;

public class Edge {
    public Object listener;
}
