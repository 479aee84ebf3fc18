/*
 * Provides two filtered streams of file items and two fire-and-forget actions for an image viewer.
 * The streams read repository items of types 1 and 2 and keep only those with status 200,
 * filtering again on each emission. The actions launch coroutines in viewModelScope, so the caller
 * does not wait and the work is cancelled along with the view model.
 */
package com.pririno.app.imageviewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.data.file.FileItem
import app.data.file.FileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ImageViewerViewModel(
    val repository: FileRepository,
    val appStateRepository: AppStateRepository
) : ViewModel() {

    // Items of type 1 with status 200
    val imageListFlow: Flow<List<FileItem>> =
        repository.observeFileItems(1).map { list ->
            list.filter {
                // Filtering runs on every emission, so an item whose status stops being 200 drops
                // out on the next update.
                it.status == 200
            }
        }

    // Items of type 2 with status 200
    val privateImageListFlow: Flow<List<FileItem>> =
        repository.observeFileItems(2).map { list ->
            list.filter {
                it.status == 200
            }
        }

    /**
     * Each call starts its own coroutine, and this code does not put repeated calls in order.
     */
    val updateFileItemLastOpened: (FileItem) -> Unit = { file ->
        viewModelScope.launch {
            UpdateLastOpenedAction(this@ImageViewerViewModel, file)()
        }
    }

    val updateImageViewTimes: (Long) -> Unit = { viewTimes ->
        viewModelScope.launch {
            UpdateImageViewTimesAction(this@ImageViewerViewModel, viewTimes)()
        }
    }

}
