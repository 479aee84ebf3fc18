/*
 * Turns a flow of app-state items into a flow of their startUpTimes values by wrapping the
 * downstream collector around the source.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartupTimesFlow(
  val flow: Flow<AppStateItem>
) : Flow<Long> {
  override suspend fun collect(collector: FlowCollector<Long>) {
    flow.collect(StartupTimesCollector(collector))
  }

  class StartupTimesCollector(
    private val collector: FlowCollector<Long>
  ) : FlowCollector<AppStateItem> {
    /**
     * Each upstream item yields exactly one Long, emitted in the same order.
     */
    override suspend fun emit(value: AppStateItem) {
      collector.emit(value.startUpTimes)
    }
  }
}
