/*
 * Adapts an untyped flow of player states: each emitted value is cast to VideoPlayerState, passed
 * through transform, and the result emitted downstream; a value of another type throws
 * ClassCastException during collection.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val upstream: Flow<Any?>,
    private val transform: (VideoPlayerState) -> Any?,
) : Flow<Any?> {
    
    override suspend fun collect(downstream: FlowCollector<Any?>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val state = value as VideoPlayerState
                val transformed = transform(state)
                downstream.emit(transformed)
            }
        })
    }
}
