/*
 * Runs AppStateDao reads and writes on the injected ioDispatcher and offers named updates, each
 * building an action object from this repository and one value and invoking it at once.
 */
package app.appstate

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class AppStateRepository(val appStateDao: AppStateDao, val ioDispatcher: CoroutineDispatcher) {
    suspend fun get(): AppStateItem? = withContext(ioDispatcher) {
        appStateDao.get()
    }

    /**
     * flowOn moves only the DAO query work upstream onto ioDispatcher, while collectors stay in
     * their own context.
     */
    fun getAppStateFlow(): Flow<AppStateItem?> = appStateDao.observeAppState().flowOn(ioDispatcher)

    /**
     * Room matches the row by appStateItemId and returns how many rows changed, so the result is 0
     * when none match.
     */
    suspend fun updateAppStateItem(appStateItem: AppStateItem): Int = withContext(ioDispatcher) {
        appStateDao.updateAppStateItem(appStateItem)
    }

    /**
     * The stored row, or the starting values of a fresh install while the table is empty.
     */
    suspend fun getAppState(): AppStateItem = get() ?: AppStateItem()

    suspend fun incDownloadSucceedTimes(count: Int) = IncDownloadSucceedTimesAction(this, count)()

    suspend fun updateClickHintModalState(value: Int) = UpdateClickHintModalStateAction(this, value)()

    suspend fun updateMainScreenADShowTs(time: Long) = UpdateMainScreenADShowTsAction(this, time)()

    suspend fun updateCreateDownloadTimes(time: Long) = UpdateCreateDownloadTimesAction(this, time)()
}
