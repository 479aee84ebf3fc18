/*
 * Reads the app state once, adds one to startUpTimes, sets latestStartupTime to the current epoch
 * milliseconds and saves it; returns null when there is no state.
 */
package app.appstate

import kotlinx.coroutines.flow.first

suspend fun AppStateRepository.updateWithStartup(): Int? {
    val data = appStateDao.observeAppState().first()
    return data?.let {
        val newData = it.copy(startUpTimes = it.startUpTimes + 1, latestStartupTime = System.currentTimeMillis())
        updateAppStateItem(newData)
    }
}
