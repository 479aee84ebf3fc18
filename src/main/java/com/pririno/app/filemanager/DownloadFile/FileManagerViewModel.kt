/*
 * Backs the file manager screen by exposing stored file items as a paged flow, the downloader's
 * states, the settings, an active-item count and a Compose-observable selection list. The paged
 * flow uses pages of 40 and is cached in viewModelScope, so collectors share one stream. UI
 * actions arrive through lambda fields; all but the album sync launch a coroutine in
 * viewModelScope and return at once, so callers get no result and the work ends with the scope.
 * The companion renames files on disk between hidden and visible forms.
 */
package com.pririno.app.filemanager.DownloadFile

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.appstate.AppStateRepository
import app.data.file.FileItem
import app.data.file.FileRepository
import app.download.Downloader
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FileManagerViewModel(
    application: Application,
    val fileRepository: FileRepository,
    appSettingRepository: AppSettingRepository,
    val downloader: Downloader,
    val appStateRepository: AppStateRepository
) : AndroidViewModel(application) {
    internal val logTag = "FM"
    val pagedFiles = Pager(
        PagingConfig(
            pageSize = 40
        )
    ) {
        fileRepository.fileDao.pagedFileItems(1)
    }.flow.cachedIn(viewModelScope)
    val downloadState = downloader.observeDownloadStates()
    /**
     * Being a snapshot list, additions and removals trigger recomposition of composables that read
     * it.
     */
    val selectedItems = SnapshotStateList<FileItem>()

    val appSettings: Flow<AppSettingItem> = appSettingRepository.observeSettings()
    /**
     * flowOn moves the DAO query onto the repository's IO dispatcher; collectors still receive
     * values in their own context.
     */
    val fileCount = fileRepository.fileDao.observeActiveCount().flowOn(fileRepository.ioDispatcher)

    init {
        // this lambda is built but never stored or called
        { ts: Long ->
            viewModelScope.launch {
                UpdateAdShowTsCoroutine(
                    ts = ts
                )
            }
            Unit
        }
    }

    val insertItem: (FileItem) -> Unit = { fileItem ->
        viewModelScope.launch {
            insertFileItem(
                viewModel = this@FileManagerViewModel,
                fileItem = fileItem
            )
        }
    }

    val updateItemLastOpened: (FileItem) -> Unit = { fileItem ->
        viewModelScope.launch {
            UpdateFileItemLastOpenedCoroutine(
                fileItem = fileItem
            )
        }
    }

    /**
     * Runs deleteFileItem, which removes the row, the download entry and the files, in that order.
     */
    val deleteItem: (FileItem) -> Unit = { fileItem ->
        viewModelScope.launch {
            deleteFileItem(
                viewModel = this@FileManagerViewModel,
                fileItem = fileItem
            )
        }
    }
    val setItemBlobPath: (Long, String) -> Unit = { newFileId, newPath ->
        viewModelScope.launch {
            SetBlobPathCoroutine(
                id = newFileId,
                path = newPath
            )
        }
    }

    val moveItemToFolder: (FileItem, Int) -> Unit = { fileItem, folderId ->
        viewModelScope.launch {
            MoveToFolderCoroutine(
                fileItem = fileItem,
                targetFolderId = folderId
            )
        }
    }
    val startItemTask: (FileItem) -> Unit = { fileItem ->
        viewModelScope.launch {
            StartTaskCoroutine(
                fileItem = fileItem
            )
        }
    }
    val stopItemTask: (FileItem) -> Unit = { fileItem ->
        viewModelScope.launch {
            StopTaskCoroutine(
                fileItem = fileItem
            )
        }
    }
    val syncItemsToAlbum: (files: List<FileItem>) -> Boolean = { files ->
        val retVal = Ref.BooleanRef()
        retVal.element = true
        // Waits for the copy, so the caller's toast reports the real outcome.
        runBlocking(Dispatchers.IO) {
            SyncToMediaStoreCoroutine(
                application = application,
                fileItemList = files,
                state = retVal
            )
        }
        retVal.element
    }

    override fun onCleared() {
    }

    companion object {
        // Renames a downloaded file between its hidden (typeId 2) and visible form;
        // for index playlists the containing folder is renamed too. Returns the new file path.
        fun reorganizePath(pathIn: String, typeId: Int, fileExt: String): String {
            // Index just past the last '/', so pathIn.substring(0, pathIndex) is the folder with
            // its trailing slash.
            val pathIndex = pathIn.lastIndexOf('/') + 1
            val pathId =
                pathIn.substring(pathIndex, pathIn.lastIndexOf('.'))
            val fileDir: String
            if ((fileExt == "m3u8" || fileExt == "mpd") && pathId.contains("index")) {
                // index playlist: its folder is renamed as well
                val oldDir = pathIn.substring(0, pathIndex - 1)
                val dirIndex = oldDir.lastIndexOf('/') + 1
                val outputPath = when (typeId) {
                    // The hidden form prefixes the folder name with '.'; the visible form drops
                    // that dot.
                    2 -> "${oldDir.substring(0, dirIndex)}.${
                        oldDir.substring(dirIndex)
                    }/"

                    else -> "${oldDir.substring(0, dirIndex)}${
                        oldDir.substring(dirIndex).removePrefix(".")
                    }/"
                }

                val oldFile = File(oldDir)
                val newFile = File(outputPath)
                // renameTo's Boolean result is discarded, so the returned path does not depend on
                // whether the rename succeeded.
                oldFile.renameTo(newFile)
                fileDir = outputPath
            } else {
                fileDir = pathIn.substring(0, pathIndex)
            }
            val pathType = when (typeId) {
                // Example: /d/v/abc.mp4 with typeId 2 becomes /d/v/.abc.a; that path with typeId 1
                // and fileExt mp4 returns to /d/v/abc.mp4.
                2 -> "${fileDir}.${pathId}.a"
                else -> "${fileDir}${pathId.removePrefix(".")}.${fileExt}"
            }
            // Built from fileDir so the file is looked up inside the folder as renamed above, e.g.
            // /d/.v/index.m3u8.
            val newFile = "${fileDir}${pathIn.substring(pathIndex)}"
            val oldFile = File(newFile)
            val myFile = File(pathType)
            oldFile.renameTo(myFile)
            return pathType
        }
    }
}
