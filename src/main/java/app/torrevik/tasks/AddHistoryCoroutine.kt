/*
 * Records a visited URL in website history by running an insert block on the history repository's
 * dispatcher, and a second name forwards to the same function.
 */
package app.torrevik.tasks

import app.history.HistoryWebsiteInsertCoroutine
import app.history.HistoryWebsiteItem
import app.torrevik.viewmodel.MainScreenViewModel
import kotlinx.coroutines.withContext

internal suspend fun addHistoryCoroutine(
    viewModel: MainScreenViewModel,
    url: String
) {
    val repository = viewModel.historyWebsiteRepository
    // createTs is wall-clock milliseconds since the epoch, taken when the item is built.
    val item = HistoryWebsiteItem(
        historyWebsiteItemId = 0L,
        url = url,
        createTs = System.currentTimeMillis()
    )
    withContext(repository.dispatcher, HistoryWebsiteInsertCoroutine(repository, item, null))
}

// The name the main screen's history action calls it by.
internal suspend fun AddHistoryCoroutine(viewModel: MainScreenViewModel, url: String) =
    addHistoryCoroutine(viewModel, url)
