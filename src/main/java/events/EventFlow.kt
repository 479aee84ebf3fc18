package events

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce

/**
 * A flow of events that are sent in bursts: a collector gets only the last event of each burst,
 * once no new one has been sent for [timeoutMillis]. It can be collected once.
 */
class EventFlow<T>(timeoutMillis: Long = 200L) : Flow<T> {

    private val events = Channel<T>(capacity = Channel.CONFLATED)

    @OptIn(FlowPreview::class)
    private val debounced: Flow<T> = events.consumeAsFlow().debounce(timeoutMillis)

    suspend fun send(event: T) {
        events.send(event)
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        debounced.collect(collector)
    }
}
