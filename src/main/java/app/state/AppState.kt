package app.state

import kotlinx.coroutines.flow.Flow

/**
 * Holds the help flag, theme and locale, each wrapped in Flow.
 */
class AppState(
    val isShowHelp: Flow<Boolean>,
    val theme: Flow<String>,
    val locale: Flow<String>,
)
