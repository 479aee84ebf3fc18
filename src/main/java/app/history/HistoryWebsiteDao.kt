/*
 * Declares the storage operations the repository relies on: lookup by URL, counting, removing the
 * oldest row, inserting and updating history items.
 */
package app.history

import kotlinx.coroutines.flow.Flow

interface HistoryWebsiteDao {
    fun getAll(): Flow<List<HistoryWebsiteItem>>

    suspend fun findByUrl(url: String): HistoryWebsiteItem?

    suspend fun count(): Int

    suspend fun deleteOldest()

    suspend fun insertReturningId(item: HistoryWebsiteItem): Long

    suspend fun update(item: HistoryWebsiteItem)
}
