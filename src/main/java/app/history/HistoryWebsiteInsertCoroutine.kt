package app.history

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The insert as a block for withContext, as the page tasks call it.
@Suppress("UNUSED_PARAMETER")
fun HistoryWebsiteInsertCoroutine(repository: HistoryWebsiteRepository, item: HistoryWebsiteItem, completion: Continuation<*>?): suspend CoroutineScope.() -> Long =
    { repository.insert(item) }

