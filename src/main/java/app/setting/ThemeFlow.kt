package app.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeFlow(private val flow: Flow<AppSettingItem>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits one theme string per upstream record, repeats included, mapping a settings flow.
        flow.collect { appSettingItem ->
            collector.emit(appSettingItem.theme)
        }
    }
}
