/*
 * Supplies the private file screen with its data and actions: a paged list from the file DAO,
 * download progress from the downloader, and handlers that launch the delete, start, stop, move
 * and blob-path actions in viewModelScope, so they are cancelled with the ViewModel. Only the
 * album sync blocks its caller. buildFolderPath renames files and playlist folders on disk between
 * hidden and visible names and returns the new path.
 */
package com.pririno.app.filemanager.privateFile

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.appstate.AppStateRepository
import app.data.file.FileItem
import app.data.file.FileRepository
import app.download.Downloader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

class PrivateFileViewModel(
    application: Application,
    val appStateRepository: AppStateRepository,
    val fileRepository: FileRepository,
    val downloader: Downloader
) : AndroidViewModel(application) {
    internal val logTag = "PFM"

    /**
     * The first load is 62 items, then pages of 40. With a prefetch distance of 0, a further page
     * is requested only when the last loaded item is reached.
     */
    val pagedFiles = Pager(
        config = PagingConfig(
            pageSize = 40,
            prefetchDistance = 0,
            initialLoadSize = 62
        ),
        pagingSourceFactory = { fileRepository.fileDao.pagedFileItems(2) }
    ).flow
        .cachedIn(viewModelScope)

    /**
     * A missing or blank stored password makes every check fail.
     */
    suspend fun checkPrivateFolderPwd(pwd:String): Boolean {
        val privatePwd = appStateRepository.get()?.privateFolderPwd
        return (
                privatePwd != null &&
                        privatePwd.isNotBlank() &&
                        privatePwd == pwd
                )
    }

    /**
     * Each handler returns at once, without waiting for the launched action to finish.
     */
    val deleteFileItemHandler : (FileItem) -> Unit = {
        viewModelScope.launch {
            deleteFileItemAction(this@PrivateFileViewModel, it)
        }
    }



    val startTaskHandler : (FileItem) -> Unit = {
        viewModelScope.launch {
            startTaskContinuation(downloader, it)
        }
    }

    val stopTaskHandler : (FileItem) -> Unit = {
        viewModelScope.launch {
            stopTaskContinuation(downloader, it)
        }
    }

    val progressState = downloader.observeDownloadStates()

    /**
     * The sync runs on the IO dispatcher and receives the same flag; the value returned is the
     * flag once the sync has finished.
     */
    val syncToAlbumHandler: (List<FileItem>) -> Boolean = { items ->

        val isContinue = Ref.BooleanRef().also {it.element = true}

        // Waits for the copy, so the caller's toast reports the real outcome.
        runBlocking(Dispatchers.IO) {
            // runBlocking holds the calling thread until the coroutine on Dispatchers.IO
            // completes.
            syncToMediaStoreContinuation(getApplication(), items, this@PrivateFileViewModel, isContinue)
        }
        isContinue.element
    }

    /**
     * This is a snapshot state list, so composables that read it recompose when items are added or
     * removed.
     */
    val selectedItems = mutableStateListOf<FileItem>()

    val moveToFolderHandler: (FileItem, Int) -> Unit = { fileItem, option ->
        viewModelScope.launch {
            moveToFolderAction(fileItem, option, this@PrivateFileViewModel)
        }
    }

    val setBlobPathHandler: (Long, String) -> Unit = { fileItemId, newPath ->
        viewModelScope.launch {
            setBlobPathContinuation(fileRepository, fileItemId, newPath)
        }
    }

    companion object {
        /**
         * Switches a file between a visible name and a hidden one. Option 2 gives a dot-prefixed
         * name ending in ".a"; any other option strips the dot and restores fileExtension. With
         * option 2, "/d/vid.mp4" becomes "/d/.vid.a"; with extension mp4 and option 1, "/d/.vid.a"
         * becomes "/d/vid.mp4".
         */
        fun buildFolderPath(
            path: String,
            option: Int,
            fileExtension: String,
        ): String {
            val fileName = path.substring(
                if (path.lastIndexOf('/') >= 0) path.lastIndexOf('/') + 1 else 0,
                path.lastIndexOf('.')
            )


            var fileParentPath: String? = null
            // A playlist whose name contains "index" sits in its own folder, and that folder is
            // renamed first. With option 2, "/d/movie/index.m3u8" moves "/d/movie" to
            // "/d/.movie/", and the file steps below use the new folder.
            if ((fileExtension == "m3u8"
                        || fileExtension == "mpd") && fileName.contains("index")
            ) {
                // playlist index file: rename the folder that holds it
                val indexParentPath = path.substring(
                    0,
                    path.lastIndexOf('/')
                )
                val indexParentPathWithouIndex = indexParentPath.substring(
                    0, indexParentPath.lastIndexOf('/') + 1
                )
                val extraPathFolder = (if (option == 2)
                    "." + indexParentPath.substring(indexParentPathWithouIndex.length) + "/"
                else
                    indexParentPath.substring(indexParentPathWithouIndex.length).removePrefix(".") + "/")
                fileParentPath = indexParentPathWithouIndex + extraPathFolder
                File(indexParentPath).renameTo(File(fileParentPath))
            }
            if (fileParentPath == null) {
                fileParentPath = path.substring(
                    0, path.lastIndexOf('/') + 1
                )
            }
            val newFileParentPath =
                if (option == 2)
                    "$fileParentPath.${fileName}.a"
                else
                    "$fileParentPath${fileName.removePrefix(".")}.${fileExtension}"
            // fullPath is the file's current location under the possibly renamed folder, for
            // example "/d/.movie/index.m3u8", which is then renamed to "/d/.movie/.index.a".
            val fullPath = fileParentPath + path.substring(
                path.lastIndexOf('/') + 1
            )
            File(fullPath).renameTo(File(newFileParentPath))
            return newFileParentPath
        }
    }



    override fun onCleared() {

    }
}
