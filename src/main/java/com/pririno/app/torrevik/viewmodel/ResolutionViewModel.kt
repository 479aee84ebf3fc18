package com.pririno.app.torrevik.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.data.file.FileRepository
import kotlinx.coroutines.launch

class ResolutionViewModel(
    val appStateRepository: AppStateRepository,
    val fileItemRepository: FileRepository
) : ViewModel() {

    val visibleState = mutableStateOf(false)
    val onVisibilityChanged = { visible: Boolean ->
        visibleState.value = visible
    }

    /**
     * Each call launches a new coroutine that the caller does not wait for, and it is
     * cancelled when the ViewModel is cleared.
     */
    val updateCreateDownloadTimes = { count: Long ->
        viewModelScope.launch{
            UpdateCreateDownloadTimesCoroutine(this@ResolutionViewModel, count)()
        }
    }

    override fun onCleared() {

    }
}
