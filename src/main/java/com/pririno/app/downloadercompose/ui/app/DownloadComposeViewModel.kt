package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.UpdateRatedAction
import app.appstate.AppStateRepository
import app.data.file.FileRepository
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadComposeViewModel(
    val fileRepository: FileRepository,
    val appStateRepository: AppStateRepository,
    val tabRepository: TabRepository
) :
    ViewModel() {

    var alreadyIds = SnapshotStateList<Long>()

    // Maps every app state emission to a flow and merges the results
    @OptIn(FlowPreview::class)
    val newestDownloadSuccessFileItem = {
        appStateRepository.getAppStateFlow()
            .flatMapMerge(transform = NewestDownloadSuccessFileItemAction(this))
    }

    val appStateFlow = appStateRepository.getAppStateFlow().filterNotNull()

    /**
     * Returns the first tab marked selected, or null when the list is empty or none is selected;
     * the list is loaded on the repository's IO dispatcher.
     */
    suspend fun getCurrentTabItem(): SiteInfo? {
        return withContext(tabRepository.ioDispatcher) { tabRepository.getAllSiteInfos() }
            .firstOrNull { it.selected }
    }

    /**
     * Records a file id whose download-success prompt has been shown.
     */
    fun addAlreadyId(id: Long) {
        alreadyIds.add(id)
    }

    /**
     * The user declined to rate: stored as -1, so the rate prompt is not offered again.
     */
    fun cancelRate() {
        viewModelScope.launch { UpdateRatedAction(appStateRepository, -1)() }
    }

    /**
     * The user went to the store page to rate: stored as 1.
     */
    fun succeedRate() {
        viewModelScope.launch { UpdateRatedAction(appStateRepository, 1)() }
    }

}
