/*
 * Saves a tab's new URL and title, looked up by id, on the tab repository's dispatcher. If no tab
 * has that id, nothing happens.
 */
package app.torrevik.tasks

import app.torrevik.viewmodel.TabsViewModel
import app.tabs.db.UpdateTabUrlBlock
import kotlinx.coroutines.withContext

internal suspend fun updateCurrentUrlCoroutine(
    viewModel: TabsViewModel,
    tabId: Long,
    url: String,
    title: String
) {
    viewModel.tabRepository.getById(tabId)?.let {
        // If the URL is unchanged but the title is new, nothing is written, because the title is
        // saved only together with a URL change.
        if (url != it.url) {
            it.copy(title = title, url = url).run {
                withContext(
                    viewModel.tabRepository.dispatcher,
                    UpdateTabUrlBlock(viewModel.tabRepository, this, null)
                )
            }
        }
    }

}
