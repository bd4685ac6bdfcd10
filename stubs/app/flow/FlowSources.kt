// Stand-ins for kotlinx.coroutines' flow builders' blocks (library internal under app.flow): one
// that produces into a channel, one that collects into a collector.
package app.flow

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

fun interface ChannelProducer {
    suspend fun produceTo(scope: ProducerScope<Any?>)
}

fun interface FlowOperator {
    suspend fun collectInto(collector: FlowCollector<Any?>)
}
