/*
 * Lets a browser screen start downloads, page through stored files and observe download states. A
 * download call first inserts the file item with its headers through the repository on its IO
 * dispatcher, then hands a copy carrying the returned id to the downloader's queue. The download
 * and VPN-stop actions are exposed under two names each, and a null header list becomes empty.
 */
package com.pririno.app.downloadercompose.ui.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.data.file.FileItem
import app.data.file.FileRepository
import app.data.file.insertFileItemAndHeaders
import app.download.Downloader
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrowserViewModel(
    private val fileRepository: FileRepository,
    private val downloader: Downloader,
) : ViewModel() {
    val download: (FileItem, List<Pair<String, String>>) -> Unit = { fileItem, headers ->
        viewModelScope.launch {
            // Enqueue waits for this insert, so the queued copy always holds the id the insert
            // returned rather than the caller's value.
            val fileItemId = withContext(fileRepository.ioDispatcher) {
                fileRepository.insertFileItemAndHeaders(fileItem, headers)
            }
            downloader.enqueue(
                listOf(fileItem.copy(fileItemId = fileItemId))
            )
        }
    }

    val state = downloader.observeDownloadStates()

    val pagingData =
        Pager(config = PagingConfig(pageSize = 3)) {
            fileRepository.loadAllFiles(1)
        }.flow.cachedIn(viewModelScope) as SharedFlow<PagingData<FileItem>>

    val emptyAction = {}

    val onVpnStopClick: () -> Unit = {
        viewModelScope.launch {
        }
    }

    // The route's names for download (headers may be absent) and onVpnStopClick.
    val downloadAction: (FileItem, List<Pair<String, String>>?) -> Unit = { fileItem, headers ->
        download(fileItem, headers.orEmpty())
    }

    val vpnStopAction: () -> Unit get() = onVpnStopClick
}
