package app.appstate

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Emits null while the table is empty.
 */
@Dao
interface AppStateDao {
    @Query("SELECT * FROM AppStateItem")
    fun observeAppState(): Flow<AppStateItem?>

    @Update
    suspend fun updateAppStateItem(appStateItem: AppStateItem): Int

    /**
     * No WHERE clause, so this and the next two setters write every row in AppStateItem.
     */
    @Query("UPDATE AppStateItem SET rated = :rated")
    suspend fun setRated(rated: Int)

    @Query("UPDATE AppStateItem SET clickHintModalState = :state")
    suspend fun setClickHintModalState(state: Int)

    @Query("UPDATE AppStateItem SET startUpTimes = :times")
    suspend fun setStartUpTimes(times: Int)

    @Query("SELECT * FROM AppStateItem")
    suspend fun get(): AppStateItem?

    /**
     * Adds n to downloadSucceedTimes in every row.
     */
    @Query("UPDATE AppStateItem SET downloadSucceedTimes = downloadSucceedTimes + :n")
    suspend fun incDownloadSucceedTimes(n: Int)
}
