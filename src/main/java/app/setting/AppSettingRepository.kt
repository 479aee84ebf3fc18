package app.setting

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class AppSettingRepository(val appSettingDao: SettingStore, val ioDispatcher: CoroutineDispatcher) {
    fun observeSettings(): Flow<AppSettingItem> {
        // flowOn moves only the store's upstream work to ioDispatcher; collectors keep their own
        // context.
        return appSettingDao.observe().flowOn(ioDispatcher)
    }

    suspend fun updateAppSettingItem(item: AppSettingItem): Int = withContext(ioDispatcher) {
        appSettingDao.update(item)
    }
}
