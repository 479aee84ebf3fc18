/*
 * Contract for observing settings as a flow and storing a replacement record.
 */
package app.setting

import kotlinx.coroutines.flow.Flow

interface SettingStore {
    fun observe(): Flow<AppSettingItem>
    suspend fun update(value: AppSettingItem): Int
}
