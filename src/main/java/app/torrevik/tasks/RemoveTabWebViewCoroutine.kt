/*
 * Removes a tab by running a removal block on the tab repository's dispatcher, then deletes its
 * stored image. Both steps are keyed by the tab's lastLoadTime.
 */
package app.torrevik.tasks

import android.content.Context
import app.file.ImageFileStore
import app.torrevik.WebViewState
import app.torrevik.viewmodel.TabsViewModel
import app.tabs.db.RemoveTabBlock
import kotlinx.coroutines.withContext

internal suspend fun removeTabWebViewCoroutine(
    viewModel: TabsViewModel,
    tab: WebViewState,
    context: Context
) {
    withContext(
        viewModel.tabRepository.dispatcher,
        RemoveTabBlock(viewModel.tabRepository, tab.lastLoadTime, null)
    )
    ImageFileStore.deleteImage(context, tab.lastLoadTime)
}
