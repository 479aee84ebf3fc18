/*
 * Reads the stored app state once and saves a copy with isShowHelp changed; returns null when no
 * state exists.
 */
package app.appstate

import kotlinx.coroutines.flow.first

suspend fun AppStateRepository.updateShowHelp(showHelp: Boolean): Int? {
    val data = appStateDao.observeAppState().first()
    return data?.let {
        val newData = it.copy(isShowHelp = showHelp)
        updateAppStateItem(newData)
    }
}
