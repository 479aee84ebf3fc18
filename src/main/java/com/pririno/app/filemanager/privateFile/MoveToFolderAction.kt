package com.pririno.app.filemanager.privateFile

import app.data.file.FileItem
import app.util.FileTypeChecker
import kotlinx.coroutines.delay

suspend fun moveToFolderAction(
    fileItem: FileItem, option: Int,
    viewModel: PrivateFileViewModel
) {

    // status codes of a running or waiting download
    val isInProgress = (fileItem.status == 191 ||
            fileItem.status == 192)
    // Only a download with a worker is cancelled.
    if (isInProgress && fileItem.networkInfo.workerId != null) {
        viewModel.downloader.cancel(fileItem)
    }

    val fileExtension = FileTypeChecker.getExtension(fileItem.mimeType)
    // move the file on disk for the new folder option
    val newPath = PrivateFileViewModel.buildFolderPath (fileItem.path, option, fileExtension)

    // A playlist's blob is first placed in the folder just renamed, then renamed itself with the
    // "mp4" extension.
    val newBlobPath = fileItem.mediaMeta?.blobPath?.let {
        var newBlobPath = it
        if (fileExtension == "m3u8"
            || fileExtension == "mpd"
        ) {
            newBlobPath = newPath.substring(0, newPath.lastIndexOf('/')) +
                    newBlobPath.substring(newBlobPath.lastIndexOf('/'))
        }
        PrivateFileViewModel.buildFolderPath (
            newBlobPath,
            option,
            "mp4"
        )

    }

    viewModel.fileRepository.updateFileItemFolderAndPath(
        fileItem.fileItemId, option,
        newPath, newBlobPath
    )
    // Only a download that was running or waiting is queued again.
    if (!isInProgress) {
        return
    }
    delay(3000)
    // The copy keeps its id and gets the moved path and the option as its folder.
    val newItem = fileItem.copy(
        path = newPath,
        folder = option,
        networkInfo = fileItem.networkInfo.copy()
    )
    viewModel.downloader.enqueue(listOf(newItem))

}
