package app.bookmark

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

/**
 * Suspend calls run on ioDispatcher; maxId is not moved there and emits in its collector's
 * context.
 */
class BookmarkRepository(
    val bookmarkDao: BookmarkDao,
    val ioDispatcher: CoroutineDispatcher,
) {
    /** The same dispatcher under the name the bookmarks view model uses. */
    val dispatcher: CoroutineDispatcher get() = ioDispatcher

    /**
     * Returns the generated row id.
     */
    suspend fun insert(item: BookmarkItem): Long = withContext(ioDispatcher){
        bookmarkDao.insert(item)
    }

    suspend fun update(item: BookmarkItem) = withContext(ioDispatcher){
        bookmarkDao.update(item)
    }

    // Largest bookmark id, or 0 when there are no bookmarks.
    fun maxId(): Flow<Long> = bookmarkDao.observeAll().mapNotNull { list ->
        if (list.isNotEmpty()) list.maxOf { it.bookmarkItemId } else 0L
    }

    suspend fun count(): Long = withContext(ioDispatcher) {
        bookmarkDao.count()
    }

    suspend fun delete(bookmarkId: Long)  = withContext(ioDispatcher){
        bookmarkDao.delete(bookmarkId)
    }

    suspend fun findByUrl(url: String): BookmarkItem? = withContext(ioDispatcher){
        bookmarkDao.findByUrl(url)
    }
}
