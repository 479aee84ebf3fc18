/*
 * Narrows the upstream AppStateItem? flow to downloadScreenADShowTs, giving one Long per upstream
 * emission in the same order, or 0L while no row exists.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadScreenADShowTsFlow(private val upstream: Flow<AppStateItem?>) : Flow<Long>  {
    override suspend fun collect(downstream: FlowCollector<Long>) {
        upstream.collect(DownloadScreenADShowTsCollector(downstream))
    }

    private class DownloadScreenADShowTsCollector<T>(private val downstream: FlowCollector<Long>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast matches because upstream only emits AppStateItem?.
            val item = value as AppStateItem?
            downstream.emit(item?.downloadScreenADShowTs ?: 0L)
        }
    }
}
