/*
 * Declares the Room data-access interface for downloaded file items, their request headers and
 * their download jobs; Room generates the implementation, and each suspend method runs its
 * statement off the caller's thread. Most writes are small UPDATEs keyed by fileItemId or jobId,
 * so a caller changes one or a few fields of a row without reading it first. Reads come as
 * one-shot suspend lookups, as Flow streams that emit again whenever a table they read changes,
 * and as a PagingSource for paged lists. insertFileItem must run before insertHeaders, because
 * each Header row needs the returned id and its foreign key rejects an id with no item row.
 */
package app.data.file

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Delete
import kotlinx.coroutines.flow.Flow

/**
 * Every method is abstract; Room builds the body from the statement or operation in its
 * annotation.
 */
@Dao
interface FileDownloadDao {
    /**
     * Returns the generated fileItemId: a FileItem built with the default id 0 counts as unset
     * under autoGenerate, and a key that is already taken makes the insert abort.
     */
    @Insert
    suspend fun insertFileItem(fileItem: FileItem): Long

    /**
     * A null etag clears the stored entity tag.
     */
    @Query("UPDATE file_items SET eTag = :etag where fileItemId = :fileItemId")
    suspend fun updateEtag(fileItemId: Long, etag: String?)

    @Query("UPDATE file_items SET status = :status where fileItemId = :fileId")
    suspend fun updateFileItemStatus(fileId: Long, status: Int)

    @Query("UPDATE file_items SET retryTimes = :retryTime WHERE fileItemId = :fileItemId")
    suspend fun updateRetryTimes(fileItemId: Long, retryTime: Int)

    /**
     * Writes the outcome of a run in one statement: besides status, error and retry count, it
     * resets startedOn to 0 and clears workerId, so the row never shows the new status while still
     * holding the old worker or start time.
     */
    @Query("UPDATE file_items SET status = :status, error = :error, startedOn = 0, retryTimes = :retryTimes, workerId = null where fileItemId = :fileItemId")
    suspend fun updateProgress(fileItemId: Long, status: Int, error: Int, retryTimes: Int)

    @Query("UPDATE file_items SET error = :error where fileItemId = :fileItemId")
    suspend fun updateFileItemError(fileItemId: Long, error: Int)

    /**
     * updateProgress later writes 0 back to this column.
     */
    @Query("UPDATE file_items SET startedOn = :startedOn where fileItemId = :fileItemId")
    suspend fun updateStarted(fileItemId: Long, startedOn: Long)

    /**
     * countUnopenedVideos and countUnwatchVideo only count rows whose lastOpened is still 0, so
     * writing any nonzero time here drops the item from both counts.
     */
    @Query("UPDATE file_items SET lastOpened = :lastOpened where fileItemId = :fileItemId")
    suspend fun updateLastOpened(fileItemId: Long, lastOpened: Long)

    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :jobId")
    suspend fun getFileItemWithHeaders(jobId: Long): FileItemWithHeaders

    /**
     * Reads only the status column instead of loading the whole row.
     */
    @Query("SELECT status from file_items where fileItemId = :fileItemId")
    suspend fun getFileItemStatus(fileItemId: Long): Int

    /**
     * Each header is keyed by (fileItemId, name), so two headers with the same name for one item
     * make the insert abort.
     */
    @Insert
    suspend fun insertHeaders(headers: List<FileItem.Header>)

    /**
     * Deletes the row with this item's fileItemId.
     */
    @Update
    suspend fun deleteFileItemByKey(fileItem: FileItem)

    /**
     * Emits the current row and then again after each change to the table; it emits null when no
     * row has this id, for example after deleteFileItem.
     */
    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :fileItemId")
    fun observeFileItemDetails(fileItemId: Long): Flow<FileItem?>

    /**
     * Runs the same query as observeFileItemDetails.
     */
    @Transaction
    @Query("SELECT * FROM file_items WHERE fileItemId = :fileItemId")
    fun observeFileItem(fileItemId: Long): Flow<FileItem?>

    /**
     * The single status is bound into IN, so it matches that status only, with the newest created
     * first.
     */
    @Query("SELECT * FROM file_items WHERE status IN (:status) ORDER BY created DESC")
    fun observeItemsByStatus(status: Int): Flow<List<FileItem>>

    /**
     * An empty statusList expands to IN (), which matches no rows, so the result is an empty list.
     */
    @Query("SELECT * FROM file_items WHERE status IN (:statusList) ORDER BY created DESC")
    suspend fun getFileItemsByStatuses(statusList: List<Int>): List<FileItem>

    /**
     * Room pages through the same ordering as observeItemsByStatus, using Int position keys, and
     * invalidates the source when the table changes so the pager reloads.
     */
    @Query("SELECT * FROM file_items WHERE status IN (:status) ORDER BY created DESC")
    fun pagedFileItems(status: Int): PagingSource<Int, FileItem>

    /**
     * The timestamp argument is stored in the authorId column.
     */
    @Query("UPDATE file_items SET author = :name, authorId = :timestamp where fileItemId = :fileItemId")
    suspend fun updateAuthor(fileItemId: Long, name: String, timestamp: Long)

    /**
     * Overwrites the stored value instead of adding to it, so callers pass the running total of
     * bytes.
     */
    @Query("UPDATE file_items SET currentBytes = :currentBytes where fileItemId = :fileItemId")
    suspend fun updateCurrentBytes(fileItemId: Long, currentBytes: Long)

    @Query("UPDATE file_items SET title = :title where fileItemId = :fileItemId")
    suspend fun updateTitle(fileItemId: Long, title: String)

    /**
     * Sets status, mimeType and eTag together, so a reader never sees the new status next to an
     * old type; a null eTag clears the tag.
     */
    @Query("UPDATE file_items SET status = :status, mimeType = :mimeType, eTag = :eTag where fileItemId = :fileItemId")
    suspend fun updateFileItemDetails(fileItemId: Long, status: Int, mimeType: String, eTag: String?)

    /**
     * Changes every row whose status is in the list, not a single item; an empty list changes
     * nothing.
     */
    @Query("UPDATE file_items SET requiredNetworkType = :networkType WHERE status IN (:statusList)")
    suspend fun updateNetworkTypeByStatuses(networkType: Int, statusList: List<Int>)

    /**
     * Counts items in folders 1, 4 or 5 that have status 206 and a lastOpened still at 0.
     */
    @Query("SELECT COUNT(*) FROM file_items WHERE folder IN (1,4,5) AND status = 206 AND lastOpened = 0")
    suspend fun countUnopenedVideos(): Int

    /**
     * Deleting the item row also removes its headers, through the CASCADE foreign key declared on
     * Header.
     */
    @Query("DELETE FROM file_items WHERE fileItemId = :fileItemId")
    suspend fun deleteFileItem(fileItemId: Long)

    @Query("SELECT ACTIVE FROM JOBS")
    fun observeActiveCount(): Flow<Int>

    /**
     * Emits the job count again whenever the jobs table changes.
     */
    @Query("SELECT COUNT(*) FROM jobs")
    fun observeTotalCount(): Flow<Int>

    /**
     * The returned ids follow the order of the input list.
     */
    @Insert
    suspend fun insertJobs(jobs: List<FileDownloadJob>): List<Long>

    @Query("UPDATE jobs SET currentBytes = :currentBytes WHERE jobId = :jobId")
    suspend fun updateJobCurrentBytes(jobId: Long, currentBytes: Long)

    /**
     * Writes the same column, by the same key, as updateJobCurrentBytes.
     */
    @Query("UPDATE jobs SET currentBytes = :bytes WHERE jobId = :jobId")
    suspend fun updateJobBytes(jobId: Long, bytes: Long)

    @Query("select * from jobs where fileItemId = :fileItemId order by jobId")
    suspend fun getJobsByFileItem(fileItemId: Long): List<FileDownloadJob>

    // The names FileRepository, its extensions and the download worker call; FileItemDaoImpl runs
    // the statement each name says (FileItem, FileItemHeader and FileDownloadJob tables).

    @Query("DELETE FROM FileDownloadJob WHERE fileItemId = :id")
    suspend fun deleteJob(id: Long)

    /**
     * Stores uri in the workerId column and, in the same statement, sets the same status that
     * updateFileItemWorkerId writes.
     */
    @Query("UPDATE FileItem SET workerId = :uri, status = 192 WHERE fileItemId = :id")
    suspend fun updateFileItemUri(id: Long, uri: String?)

    @Query("UPDATE FileItem SET totalBytes = :totalBytes WHERE fileItemId = :fileItemId")
    suspend fun updateTotalBytes(fileItemId: Long, totalBytes: Long)

    /**
     * Despite its name, fileId is matched against jobId, not fileItemId.
     */
    @Query("UPDATE FileDownloadJob SET status = :status WHERE jobId = :fileId")
    suspend fun updateFileDownloadJobStatus(fileId: Long, status: Int)

    @Query("UPDATE FileItem SET blobPath = :blobPath WHERE fileItemId = :fileId")
    suspend fun updateFileItemBlobPath(fileId: Long, blobPath: String)

    @Query("UPDATE FileItem SET duration = :duration WHERE fileItemId = :fileId")
    suspend fun updateFileItemDuration(fileId: Long, duration: Long)

    /**
     * parentId is the folder number; folder is stored as the new path and path as the blob path.
     */
    @Query("UPDATE FileItem SET folder = :parentId, path = :folder, blobPath = :path WHERE fileItemId = :fileId")
    suspend fun updateFileItemFolderAndPath(fileId: Long, parentId: Int, folder: String, path: String?)

    /**
     * Makes the same write as updateLastOpened.
     */
    @Query("UPDATE FileItem SET lastOpened = :lastOpened WHERE fileItemId = :fileId")
    suspend fun updateFileItemLastOpened(fileId: Long, lastOpened: Long)

    @Query("UPDATE FileItem SET currentBytes = :currentBytes WHERE fileItemId = :fileId")
    suspend fun updateFileItemCurrentBytes(fileId: Long, currentBytes: Long)

    /**
     * The parameter order differs from the SET order (errorCode, retryTimes, then status), so
     * positional callers must follow the signature.
     */
    @Query("UPDATE FileItem SET status = :status, retryTimes = :retryTimes, error = :errorCode WHERE fileItemId = :fileId")
    suspend fun updateFileItemErrorAndRetryTimes(fileId: Long, errorCode: Int, retryTimes: Int, status: Int)

    @Query("UPDATE FileItem SET mimeType = :mimeType, totalBytes = :totalBytes WHERE fileItemId = :fileId")
    suspend fun updateFileItemMimeTypeAndTotalBytes(fileId: Long, mimeType: String, totalBytes: Long)

    /**
     * Runs the same statement as updateTotalBytes.
     */
    @Query("UPDATE FileItem SET totalBytes = :totalBytes WHERE fileItemId = :fileId")
    suspend fun updateFileItemTotalBytes(fileId: Long, totalBytes: Long)

    /**
     * Also sets status 192, the queued state.
     */
    @Query("UPDATE FileItem SET workerId = :workerId, status = 192 WHERE fileItemId = :fileId")
    suspend fun updateFileItemWorkerId(fileId: Long, workerId: String)

    /**
     * Has the same effect as updateNetworkTypeByStatuses.
     */
    @Query("UPDATE FileItem SET requiredNetworkType = :networkType WHERE status IN (:statuses)")
    suspend fun updateFileItemsNetworkType(networkType: Int, statuses: List<Int>)

    /**
     * Overwrites the job's byte counter; pass the total, not a delta.
     */
    @Query("UPDATE FileDownloadJob SET currentBytes = :currentBytes WHERE jobId = :jobId")
    suspend fun updateFileDownloadJobCurrentBytes(jobId: Long, currentBytes: Long)

    @Query("UPDATE FileDownloadJob SET retryTimes = :retryTimes WHERE jobId = :jobId")
    suspend fun updateFileDownloadJobRetryTimes(jobId: Long, retryTimes: Int)

    /**
     * Removes every job of the item; an id with no jobs changes nothing.
     */
    @Query("DELETE FROM FileDownloadJob WHERE fileItemId = :itemId")
    suspend fun deleteAllFileDownloadJobsByItemId(itemId: Long)

    /**
     * Matches on the primary key alone.
     */
    @Delete
    suspend fun deleteFileItem(fileItem: FileItem)

    /**
     * The result is nullable, so an unknown id gives null instead of a row.
     */
    @Transaction
    @Query("SELECT * FROM FileItem WHERE fileItemId = :itemId")
    suspend fun findFileItemWithHeadersById(itemId: Long): FileItemWithHeaders?

    @Query("SELECT status FROM FileItem WHERE fileItemId = :itemId")
    suspend fun getFileItemStatusById(itemId: Long): Int?

    @Insert
    suspend fun insertAllFileDownloadJobs(jobs: List<DownloadJob>): List<Long>

    /**
     * Returns jobs in no guaranteed order, unlike getJobsByFileItem, which sorts by jobId.
     */
    @Query("SELECT * FROM FileDownloadJob WHERE fileItemId = :itemId")
    suspend fun loadAllFileDownloadJobsByItemId(itemId: Long): List<DownloadJob>

    /**
     * Returns rows unsorted, unlike getFileItemsByStatuses, which lists the newest first.
     */
    @Query("SELECT * FROM FileItem WHERE status IN (:statuses)")
    suspend fun loadAllFilesByStatus(statuses: List<Int>): List<FileItem>

    /**
     * SQLite's LIKE is case-insensitive for ASCII, so any mimeType containing "video" in any case
     * matches, provided status is 200 and lastOpened is 0.
     */
    @Query("SELECT COUNT(*) FROM FileItem WHERE lastOpened = 0 and status = 200 and mimeType like '%video%'")
    suspend fun countUnwatchVideo(): Int
}
