/*
 * Keeps the selected tab index as Compose state, starting at 0, and records a download-screen
 * timestamp through the app state repository on its IO dispatcher.
 */
package com.pririno.app.filemanager

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.appstate.UpdateDownloadScreenADShowTsAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileManagerTabsViewModel(
    application: Application,
    val appStateRepository: AppStateRepository,
) : AndroidViewModel(application) {
    val selectedTab = mutableStateOf(0)
    val tabSetter: (Int) -> Unit = {
        selectedTab.value = it
    }


    var pending = mutableStateOf<String?>(null)
    val updateADShowTs: (Long) -> Unit = { ts ->
        viewModelScope.launch {
            withContext(appStateRepository.ioDispatcher) {
                UpdateDownloadScreenADShowTsAction(appStateRepository, ts)()
            }
        }
    }

}
