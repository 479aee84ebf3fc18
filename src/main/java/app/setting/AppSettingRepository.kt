/*
 * Wraps a SettingStore so that reads and writes of the settings item run on the injected
 * dispatcher. Reads are exposed as a flow, and writes return the Int that the store's update
 * returns. Each single-field update reads the current item as the first emission of that flow,
 * copies it with one field changed and writes it back, so the flow must emit at least once or
 * first() throws NoSuchElementException.
 */
package app.setting

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class AppSettingRepository(val appSettingDao: SettingStore, val ioDispatcher: CoroutineDispatcher) {
    fun observeSettings(): Flow<AppSettingItem> {
        // flowOn moves only the upstream store work onto ioDispatcher; collectors keep their own
        // context.
        return appSettingDao.observe().flowOn(ioDispatcher)
    }

    suspend fun updateAppSettingItem(item: AppSettingItem): Int = withContext(ioDispatcher) {
        appSettingDao.update(item)
    }

    // Each switch of the settings screen writes its own field into the stored row.
    suspend fun updateHideActionBarBtnLabel(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(hideActionBarBtnLabel = checked))

    suspend fun updateReceivePush(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(receivePush = checked))

    suspend fun updateWifiOnly(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(wifiOnly = checked))

    suspend fun updateSyncToGallery(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(syncToGallery = checked))

    suspend fun updateBlockAds(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(blockAds = checked))

    /**
     * This switch writes the vpn field.
     */
    suspend fun updateEnabled(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(vpn = checked))

    suspend fun updateIsEEA(checked: Boolean): Int =
        updateAppSettingItem(observeSettings().first().copy(isEEA = checked))
}
