package app.tabs.db

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The tab tasks' database steps, each a block run by withContext on the repository's dispatcher.

/** Deletes one stored tab by id. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun RemoveTabBlock(repository: TabRepository, id: Long, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { repository.deleteSiteInfo(id) }

/** Writes a stored tab's new url and title. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun UpdateTabUrlBlock(repository: TabRepository, tab: SiteInfo, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { repository.updateSiteInfo(tab) }
