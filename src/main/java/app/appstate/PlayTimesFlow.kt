/*
 * Maps the upstream AppStateItem? flow to playTimes, one value per upstream emission, with 0L for
 * a null row. Every collect of this flow collects upstream again.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayTimesFlow(private val upstream: Flow<AppStateItem?>) : Flow<Long>  {
    override suspend fun collect(downstream: FlowCollector<Long>) {
        upstream.collect(PlayTimesCollector(downstream))
    }

    private class PlayTimesCollector<T>(private val downstream: FlowCollector<Long>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val item = value as AppStateItem?
            downstream.emit(item?.playTimes ?: 0L)
        }
    }
}
