/*
 * Turns each upstream AppStateItem? into its imageViewTimes count, so a collector sees 0L before
 * the row exists and the stored count after it. Collecting subscribes to upstream anew each time.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImageViewTimesFlow(private val upstream: Flow<AppStateItem?>) : Flow<Long>  {
    override suspend fun collect(downstream: FlowCollector<Long>) {
        upstream.collect(ImageViewTimesCollector(downstream))
    }

    private class ImageViewTimesCollector<T>(private val downstream: FlowCollector<Long>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val item = value as AppStateItem?
            downstream.emit(item?.imageViewTimes ?: 0L)
        }
    }
}
