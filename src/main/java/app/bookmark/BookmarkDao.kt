/*
 * Room data access for the BookmarkItem table: suspend calls count, find, insert, update and
 * delete single rows, while observeAll streams the whole table as a Flow that emits again whenever
 * the table changes.
 */
package app.bookmark

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao{
    @Query(value = "SELECT COUNT(*) FROM BookmarkItem")
    suspend fun count(): Long

    /**
     * The first bookmark with this url; null if absent.
     */
    @Query(value = "select * from bookmarkitem where url = :url")
    suspend fun findByUrl(url: String): BookmarkItem?

    @Query(value = "select * from bookmarkitem order by `title` is null desc, `title` asc")
    fun observeAll(): Flow<List<BookmarkItem>>

    /**
     * Room matches the row to update by its primary key, bookmarkItemId; if no row has that id,
     * nothing changes.
     */
    @Update
    suspend fun update(item: BookmarkItem)

    /**
     * Returns the new row id.
     */
    @Insert
    suspend fun insert(item: BookmarkItem): Long

    @Query(value = "delete from bookmarkitem where bookmarkItemId = :bookmarkId")
    suspend fun delete(bookmarkId: Long)
}
