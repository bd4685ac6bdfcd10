// Stand-in for a CameraX capture node's image-available listener (shrunken package "listeners").
package listeners;

import nodes.NodeHolder;

public class ReaderListener {
    public final NodeHolder node;

    public ReaderListener(NodeHolder node) {
        this.node = node;
    }
}
