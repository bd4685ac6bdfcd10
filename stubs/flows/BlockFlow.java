// Stand-in for kotlinx.coroutines' ChannelFlowBuilder (shrunken package "flows"): a flow made from
// a block, with its context, capacity and overflow policy. Not collected here.
package flows;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

public class BlockFlow {
    public final Object block;
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public BlockFlow(Object block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.block = block;
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }
}
