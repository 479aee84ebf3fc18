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
    @Query("SELECT * FROM App_State")
    fun observeAppState(): Flow<AppStateItem?>

    @Update
    suspend fun updateAppStateItem(appStateItem: AppStateItem): Int

    /**
     * No WHERE clause, so this and the next two setters write every row in App_State.
     */
    @Query("UPDATE App_State SET rated = :rated")
    suspend fun setRated(rated: Int)

    @Query("UPDATE App_State SET clickHintModalState = :state")
    suspend fun setClickHintModalState(state: Int)

    @Query("UPDATE App_State SET startUpTimes = :times")
    suspend fun setStartUpTimes(times: Int)

    @Query("SELECT * FROM App_State")
    suspend fun get(): AppStateItem?
}
