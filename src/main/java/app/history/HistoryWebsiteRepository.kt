/*
 * Stores visited URLs on the I/O dispatcher, keeping one row per URL and capping the history size
 * before each new insert.
 */
package app.history

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HistoryWebsiteRepository(
        val historyWebsiteDao: HistoryWebsiteDao,
        val ioDispatcher: CoroutineDispatcher,
) {
    val dispatcher: CoroutineDispatcher get() = ioDispatcher

    /**
     * Returns a row id. A URL that is already stored keeps its id and stored url but takes the new
     * createTs. Otherwise a new row is inserted. For example, with 100 rows and a new URL,
     * deleteOldest runs first and the count stays at 100.
     */
    suspend fun insert(item: HistoryWebsiteItem): Long = withContext(ioDispatcher) {
        historyWebsiteDao.findByUrl(item.url)
                ?.let { foundItemByUrl: HistoryWebsiteItem ->
                    val foundItemByUrlId: Long = foundItemByUrl.historyWebsiteItemId
                    val newItem: HistoryWebsiteItem = HistoryWebsiteItem(
                            historyWebsiteItemId = foundItemByUrlId,
                            url = foundItemByUrl.url,
                            createTs = item.createTs,
                    )
                    historyWebsiteDao.update(newItem)
                    // Returns early, so a revisit never deletes or inserts a row.
                    return@withContext foundItemByUrlId
                }

        // Make room once the history holds 100 items
        if (historyWebsiteDao.count() >= 100) {
            historyWebsiteDao.deleteOldest()
        }

        historyWebsiteDao.insertReturningId(item)
    }
}
