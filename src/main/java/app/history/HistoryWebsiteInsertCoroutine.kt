package app.history

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The insert as a block for withContext, as the page tasks call it.
@Suppress("UNUSED_PARAMETER")
fun HistoryWebsiteInsertCoroutine(repository: HistoryWebsiteRepository, item: HistoryWebsiteItem, completion: Continuation<*>?): suspend CoroutineScope.() -> Long =
    { repository.insert(item) }

// A visit under the names the page tasks build it with.
fun HistoryWebsiteItem(id: Long, url: String, timestamp: Long): HistoryWebsiteItem =
    HistoryWebsiteItem(historyWebsiteItemId = id, url = url, createTs = timestamp)
