// Stand-in for kotlinx.coroutines' Channel(...) factory with defaults (shrunken package "common"):
// hands on to the served kotlinx Channel with that capacity; the other arguments are the defaults'
// placeholders and mask.
package common;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static Channel<Object> create(int capacity, Object onBufferOverflow, Object onUndeliveredElement, int defaultsMask) {
        return ChannelKt.Channel(capacity, BufferOverflow.SUSPEND, null);
    }
}
