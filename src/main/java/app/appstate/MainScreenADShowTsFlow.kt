/*
 * Projects the upstream state flow onto mainScreenADShowTs as a Flow<Long>, emitting once per
 * upstream value.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainScreenADShowTsFlow(private val upstream: Flow<AppStateItem?>) : Flow<Long>  {
    override suspend fun collect(downstream: FlowCollector<Long>) {
        upstream.collect(MainScreenADShowTsCollector(downstream))
    }

    private class MainScreenADShowTsCollector<T>(private val downstream: FlowCollector<Long>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The elvis comes after both safe calls, so a missing row and a stored null timestamp
            // both come out as 0.
            val item = value as AppStateItem?
            downstream.emit(item?.mainScreenADShowTs?: 0)
        }
    }
}
