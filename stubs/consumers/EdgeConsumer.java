// Stand-in for a CameraX capture node edge consumer (shrunken package "consumers"): kind picks
// what the node does with what arrives.
package consumers;

import nodes.NodeHolder;

public class EdgeConsumer {
    public final int kind;
    public final NodeHolder node;

    public EdgeConsumer(int kind, NodeHolder node) {
        this.kind = kind;
        this.node = node;
    }
}
