/*
 * Turns a flow of app-state items into a flow of their isShowHelp flags by wrapping the downstream
 * collector around the source.
 */
package app.appstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowHelpFlow(
  val flow: Flow<AppStateItem>
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect(ShowHelpCollector(collector))
  }

  class ShowHelpCollector(
    private val collector: FlowCollector<Boolean>
  ) : FlowCollector<AppStateItem> {
    /**
     * Each upstream item yields exactly one Boolean, emitted in the same order.
     */
    override suspend fun emit(value: AppStateItem) {
      collector.emit(value.isShowHelp)
    }
  }
}
