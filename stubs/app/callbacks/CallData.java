// Stand-in for camera-pipe-integration's camera presence state (library internal under
// app.callbacks): closed once, its id flow, its collector, and its camera graph (made when first
// read).
package app.callbacks;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

public class CallData {
    public final AtomicBoolean closed = new AtomicBoolean();
    public final CallConnection connection;
    public final BlendPass blendPass;
    public final Lazy graph;

    public CallData(CallConnection connection, BlendPass blendPass, Lazy graph) {
        this.connection = connection;
        this.blendPass = blendPass;
        this.graph = graph;
    }
}
