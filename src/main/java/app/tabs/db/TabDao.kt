package app.tabs.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * The stored browser tabs (table TabItem), implemented by TabItemDao.
 */
@Dao
interface TabDao {
    @Query("SELECT * FROM TabItem where tabItemId = :tabItemId")
    suspend fun findById(tabItemId: Long): SiteInfo?

    /**
     * Emits the number of stored tabs on every change of the table.
     */
    @Query("SELECT COUNT(*) FROM TabItem")
    fun countTabItems(): Flow<Int>

    @Query("SELECT * FROM TabItem")
    fun getAllTabItems(): Flow<List<SiteInfo>>

    @Query("SELECT * FROM TabItem ORDER BY tabItemId ASC")
    suspend fun getAllOrdered(): List<SiteInfo>

    @Query("DELETE FROM TabItem")
    suspend fun deleteAll()

    @Insert
    suspend fun insert(siteInfo: SiteInfo): Long

    @Query("DELETE FROM TabItem WHERE tabItemId = :tabItemId")
    suspend fun deleteById(tabItemId: Long)

    @Update
    suspend fun update(siteInfo: SiteInfo): Int

    /**
     * Clears isCurrent in every row.
     */
    @Query("UPDATE TabItem SET isCurrent = 0")
    suspend fun resetCurrentTab(): Int
}
