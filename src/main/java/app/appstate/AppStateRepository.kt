package app.appstate

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class AppStateRepository(private val appStateDao: AppStateDao, private val ioDispatcher: CoroutineDispatcher) {
    suspend fun get(): AppStateItem? = withContext(ioDispatcher) {
        appStateDao.get()
    }

    /**
     * flowOn moves only the Room query onto ioDispatcher; collectors keep their own context.
     */
    fun getAppStateFlow(): Flow<AppStateItem?> = appStateDao.observeAppState().flowOn(ioDispatcher)

    /**
     * Returns the number of rows changed, which is 0 when no row has this item's id.
     */
    suspend fun updateAppStateItem(appStateItem: AppStateItem): Int = withContext(ioDispatcher) {
        appStateDao.updateAppStateItem(appStateItem)
    }


}
