/*
 * Gives callers a suspend and Flow interface over a file-download DAO, keyed mostly by file id.
 * Each update method hands its arguments to the matching DAO call inside
 * withContext(ioDispatcher), so the caller suspends while the write runs on that dispatcher.
 * observeFileItems moves its upstream work to ioDispatcher with flowOn. loadAllFiles returns the
 * DAO's PagingSource unchanged. The repository keeps no state beyond its two constructor
 * properties.
 */
package app.data.file

import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Both properties are public vals, so callers can also reach the DAO directly and skip the
 * dispatcher switch.
 */
class FileRepository(
    val fileDao: FileDownloadDao,
    val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * withContext returns the block's last value, so each of these wrappers returns exactly what
     * its DAO method returns.
     */
    suspend fun updateFileDownloadJobStatus(fileId: Long, status: Int) = withContext(ioDispatcher) {
        fileDao.updateFileDownloadJobStatus(fileId = fileId, status = status)
    }

    suspend fun updateFileItemBlobPath(fileId: Long, blobPath: String) = withContext(ioDispatcher) {
        fileDao.updateFileItemBlobPath(fileId = fileId, blobPath = blobPath)
    }

    suspend fun updateFileItemDuration(fileId: Long, duration: Long) = withContext(ioDispatcher) {
        fileDao.updateFileItemDuration(fileId = fileId, duration = duration)
    }

    suspend fun updateFileItemFolderAndPath(fileId: Long, folderId: Int, folder: String, path: String?) = withContext(ioDispatcher) {
        fileDao.updateFileItemFolderAndPath(fileId = fileId, parentId = folderId, folder = folder, path = path)
    }

    suspend fun updateFileItemLastOpened(fileId: Long, lastOpened: Long) = withContext(ioDispatcher) {
        fileDao.updateFileItemLastOpened(fileId = fileId, lastOpened = lastOpened)
    }

    suspend fun updateFileItemStatus(fileId: Long, status: Int) = withContext(ioDispatcher) {
        fileDao.updateFileItemStatus(fileId = fileId, status = status)
    }

    /**
     * flowOn moves only the upstream DAO work to ioDispatcher; collectors still receive each list
     * in their own coroutine context.
     */
    fun observeFileItems(status: Int): Flow<List<FileItem>> = fileDao.observeItemsByStatus(status).flowOn(ioDispatcher)

    suspend fun updateFileItemCurrentBytes(fileId: Long, currentBytes: Long) = withContext(ioDispatcher){
        fileDao.updateFileItemCurrentBytes(fileId = fileId, currentBytes = currentBytes)
    }

    suspend fun updateFileItemErrorAndRetryTimes(fileId: Long, errorCode: Int, retryTimes: Int) = withContext(ioDispatcher) {
        // Recording an error also sets the status to 195 in the same DAO call. Error code, retry
        // count and status therefore change together, and no separate updateFileItemStatus call is
        // needed.
        fileDao.updateFileItemErrorAndRetryTimes(fileId = fileId, errorCode = errorCode, retryTimes = retryTimes, status = 195)
    }

    suspend fun updateFileItemMimeTypeAndTotalBytes(fileId: Long, mimeType: String, totalBytes: Long) = withContext(ioDispatcher) {
        fileDao.updateFileItemMimeTypeAndTotalBytes(fileId = fileId, mimeType = mimeType, totalBytes = totalBytes)
    }

    suspend fun updateFileItemTotalBytes(fileId: Long, totalBytes: Long) = withContext(ioDispatcher) {
        fileDao.updateFileItemTotalBytes(fileId = fileId, totalBytes = totalBytes)
    }

    suspend fun updateFileItemWorkerId(fileId: Long, workerId: String) = withContext(ioDispatcher) {
        fileDao.updateFileItemWorkerId(fileId = fileId, workerId = workerId)
    }

    /**
     * This update takes no file id: it can change every matching row in one DAO call.
     */
    suspend fun updateFileItemsNetworkType(networkType: Int) = withContext(ioDispatcher) {
        // only items in one of these status codes get the new network type
        val statuses = listOf(191, 192, 193, 194, 195)
        fileDao.updateFileItemsNetworkType(networkType=networkType, statuses = statuses)
    }

    /**
     * Pages the items of one folder (1 downloads, 2 the private folder), as observeFileItems
     * orders them.
     */
    fun loadAllFiles(folder: Int): PagingSource<Int, FileItem> = fileDao.pagedFileItems(folder)

    // The worker's names for the extension functions beside this class.

    suspend fun loadAllFileDownloadJobs(itemId: Long): List<DownloadJob> = loadAllFileDownloadJobsByItemId(itemId)

    /**
     * The nullable result leaves callers to handle an item the lookup does not find.
     */
    suspend fun findFileItemWithHeaders(itemId: Long): FileItemWithHeaders? = findFileItemWithHeadersById(itemId)

    /**
     * Unlike the update methods, these delegates add no withContext, so their dispatcher depends
     * on the functions they call.
     */
    suspend fun getFileItemStatus(itemId: Long): Int? = getFileItemStatusById(itemId)

    suspend fun deleteAllFileDownloadJobs(itemId: Long) = deleteAllFileDownloadJobsByItemId(itemId)
}
