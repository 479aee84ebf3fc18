package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.appstate.AppStateRepository
import app.data.file.FileRepository
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.withContext

class DownloadComposeViewModel(
    val fileRepository: FileRepository,
    val appStateRepository: AppStateRepository,
    val tabRepository: TabRepository
) :
    ViewModel() {

    var selectedTabId = SnapshotStateList<Long>()

    // Maps every app state emission to a flow and merges the results
    val flowFactory = {
        appStateRepository.getAppStateFlow()
            .flatMapMerge(transform = NewestDownloadSuccessFileItemAction(this))
    }

    val appStateFlow = appStateRepository.getAppStateFlow()

    /**
     * Returns the first tab marked selected, or null when the list is empty or none is selected;
     * the list is loaded on the repository's IO dispatcher.
     */
    suspend fun getCurrentTabItem(): SiteInfo? {
        val tabList =
            withContext(tabRepository.ioDispatcher) { tabRepository.TabListCoroutine() }.firstOrNull { it.selected }
        return tabList
    }

}
