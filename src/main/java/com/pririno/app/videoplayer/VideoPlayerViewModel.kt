package com.pririno.app.videoplayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.appstate.UpdatePlayTimesAction
import app.data.file.FileItem
import app.data.file.FileRepository
import app.filemanager.detail.LocalVideoPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presentation model for the video player. It exposes the repository's file item lists filtered
 * down to playable videos, records when an item was last opened, updates play times through the
 * app state repository and queries local videos.
 */
class VideoPlayerViewModel(
    application: Application,
    val repository: FileRepository,
    val appStateRepository: AppStateRepository,
) : AndroidViewModel(application) {

    /**
     * Cold flow: each collector starts its own collection of the repository flow, and every
     * emitted list is passed on filtered, including empty lists.
     */
    val downloadFiles: Flow<List<FileItem>> = PrimaryVideoFlow(repository.observeFileItems(1))

    val privateFiles: Flow<List<FileItem>> = SecondaryVideoFlow(repository.observeFileItems(2))

    val mediaQuery = LocalVideoPagingSource(application.applicationContext)

    /**
     * The timestamp is read when the coroutine runs. The write is launched in viewModelScope, so
     * it is cancelled if the view model is cleared first.
     */
    val updateFileItemLastOpened: (FileItem) -> Unit = { item ->
        viewModelScope.launch {
            repository.updateFileItemLastOpened(item.fileItemId, System.currentTimeMillis())
        }
    }

    val updatePlayTimes: (Long) -> Unit = { spentDurationMillis ->
        viewModelScope.launch {
            // The action runs on the repository's IO dispatcher.
            withContext(appStateRepository.ioDispatcher) {
                UpdatePlayTimesAction(
                    repository = appStateRepository,
                    time = spentDurationMillis,
                )()
            }
        }
    }

    /**
     * Not suspending, so the content resolver query runs on the caller's thread.
     */
    fun queryVideos(startIndex: Int): List<FileItem> {
        val resolver = mediaQuery.context.applicationContext.contentResolver
        return mediaQuery.queryVideos(resolver, startIndex, 3)
    }

    override fun onCleared() {
    }

    // Keeps only items with status 200 and an MP4, HLS or DASH MIME type.
    private class PrimaryVideoFlow(private val source: Flow<List<FileItem>>) : Flow<List<FileItem>> {
        /**
         * The same list can be emitted several times if the source repeats it; nothing is
         * deduplicated.
         */
        override suspend fun collect(collector: FlowCollector<List<FileItem>>) {
            source.collect { items ->
                collector.emit(items.filter { item ->
                    item.status == 200 &&
                        (item.mimeType == "video/mp4" ||
                            item.mimeType == "application/x-mpegURL" ||
                            item.mimeType == "application/dash+xml")
                })
            }
        }
    }

    // Keeps only items with status 200 and an MP4, HLS or DASH MIME type.
    private class SecondaryVideoFlow(private val source: Flow<List<FileItem>>) : Flow<List<FileItem>> {
        /**
         * Same filter as PrimaryVideoFlow; only the source flow differs.
         */
        override suspend fun collect(collector: FlowCollector<List<FileItem>>) {
            source.collect { items ->
                collector
                    .emit(items.filter { item ->
                        item.status == 200 &&
                            (item.mimeType == "video/mp4" ||
                                item.mimeType == "application/x-mpegURL" ||
                                item.mimeType == "application/dash+xml")
                    })
            }
        }
    }
}
