package app.data.file

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Because NetworkInfo, Author, Poster and MediaMeta are embedded, their fields are plain columns
 * of file_items, so the queries here name eTag, error, currentBytes and the rest directly.
 */
@Dao
interface FileDownloadDao {
    /**
     * Returns the generated fileItemId, which Header rows and jobs need before they can be
     * inserted.
     */
    @Insert
    suspend fun insertFileItem(fileItem: FileItem): Long

    @Query("UPDATE file_items SET eTag = :etag where fileItemId = :fileItemId")
    suspend fun updateEtag(fileItemId: Long, etag: String?)

    @Query("UPDATE file_items SET status = :status where fileItemId = :fileItemId")
    suspend fun updateFileItemStatus(fileItemId: Long, status: Int)

    @Query("UPDATE file_items SET retryTimes = :retryTime WHERE fileItemId = :fileItemId")
    suspend fun updateRetryTimes(fileItemId: Long, retryTime: Int)

    /**
     * Sets status, error and retry count and zeroes startedOn in one statement, so an observer
     * never sees a new status with the old error or start time.
     */
    @Query("UPDATE file_items SET status = :status, error = :error, startedOn = 0, retryTimes = :retryTimes, workerId = null where fileItemId = :fileItemId")
    suspend fun updateProgress(fileItemId: Long, status: Int, error: Int, retryTimes: Int)

    @Query("UPDATE file_items SET error = :error where fileItemId = :fileItemId")
    suspend fun updateFileItemError(fileItemId: Long, error: Int)

    @Query("UPDATE file_items SET startedOn = :startedOn where fileItemId = :fileItemId")
    suspend fun updateStarted(fileItemId: Long, startedOn: Long)

    @Query("UPDATE file_items SET lastOpened = :lastOpened where fileItemId = :fileItemId")
    suspend fun updateLastOpened(fileItemId: Long, lastOpened: Long)

    /**
     * Runs in a transaction so the item and its headers are read from the same state.
     */
    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :jobId")
    suspend fun getFileItemWithHeaders(jobId: Long): FileItemWithHeaders

    @Query("SELECT status from file_items where fileItemId = :fileItemId")
    suspend fun getFileItemStatus(fileItemId: Long): Int

    @Insert
    suspend fun insertHeaders(headers: List<FileItem.Header>)

    /**
     * Matches on the primary key, so an item whose fileItemId is still 0 updates no row.
     */
    @Update
    suspend fun replaceFileItem(fileItem: FileItem)

    /**
     * Re-emits on every change to file_items, and emits null once the row is deleted.
     */
    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :fileItemId")
    fun observeFileItemDetails(fileItemId: Long): Flow<FileItem?>

    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :fileItemId")
    fun observeFileItem(fileItemId: Long): Flow<FileItem?>

    @Query("SELECT * FROM file_items WHERE status IN (:status) ORDER BY created DESC")
    fun observeItemsByStatus(status: Int): Flow<List<FileItem>>

    /**
     * An empty list matches no rows and returns an empty list.
     */
    @Query("SELECT * FROM file_items WHERE status IN (:statusList) ORDER BY created DESC")
    suspend fun getFileItemsByStatuses(statusList: List<Int>): List<FileItem>

    /**
     * The paging source is invalidated and reloaded whenever file_items changes.
     */
    @Query("SELECT * FROM file_items WHERE status IN (:status) ORDER BY created DESC")
    fun pagedFileItems(status: Int): PagingSource<Int, FileItem>

    @Query("UPDATE file_items SET author = :name, authorId = :timestamp where fileItemId = :fileItemId")
    suspend fun updateAuthor(fileItemId: Long, name: String, timestamp: Long)

    @Query("UPDATE file_items SET currentBytes = :currentBytes where fileItemId = :fileItemId")
    suspend fun updateCurrentBytes(fileItemId: Long, currentBytes: Long)

    @Query("UPDATE file_items SET title = :title where fileItemId = :fileItemId")
    suspend fun updateTitle(fileItemId: Long, title: String)

    @Query("UPDATE file_items SET status = :status, mimeType = :mimeType, eTag = :eTag where fileItemId = :fileItemId")
    suspend fun updateFileItemDetails(fileItemId: Long, status: Int, mimeType: String, eTag: String?)

    /**
     * Changes only rows whose status is in the list, so rows in other states keep their network
     * type.
     */
    @Query("UPDATE file_items SET requiredNetworkType = :networkType WHERE status IN (:statusList)")
    suspend fun updateNetworkTypeByStatuses(networkType: Int, statusList: List<Int>)

    /**
     * lastOpened = 0 is the value FileItem starts with, so this counts rows never marked opened.
     */
    @Query("SELECT COUNT(*) FROM file_items WHERE folder IN (1,4,5) AND status = 206 AND lastOpened = 0")
    suspend fun countUnopenedVideos(): Int

    /**
     * Header rows go with the item through their cascading foreign key.
     */
    @Query("DELETE FROM file_items WHERE fileItemId = :fileItemId")
    suspend fun deleteFileItem(fileItemId: Long)

    @Query("SELECT ACTIVE FROM JOBS")
    fun observeActiveCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM jobs")
    fun observeTotalCount(): Flow<Int>

    /**
     * Returns the generated ids in the same order as the input list.
     */
    @Insert
    suspend fun insertJobs(jobs: List<FileDownloadJob>): List<Long>

    @Query("UPDATE jobs SET currentBytes = :currentBytes WHERE jobId = :jobId")
    suspend fun updateJobCurrentBytes(jobId: Long, currentBytes: Long)

    @Query("UPDATE jobs SET currentBytes = :bytes WHERE jobId = :jobId")
    suspend fun updateJobBytes(jobId: Long, bytes: Long)

    @Query("select * from jobs where fileItemId = :fileItemId order by jobId")
    suspend fun getJobsByFileItem(fileItemId: Long): List<FileDownloadJob>
}
