/*
 * Moves a file item to another folder. It cancels any active download, builds new file and blob
 * paths, and saves them with the folder. Downloads that were in progress are then queued again at
 * the new path after a pause.
 */
package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem
import kotlinx.coroutines.delay
import app.util.FileTypeChecker

internal suspend fun FileManagerViewModel.MoveToFolderCoroutine(
    fileItem: FileItem,
    targetFolderId: Int,
) {
    // statuses whose download is cancelled before the move and queued again afterwards
    val isInProgress = fileItem.status == 191 ||
            fileItem.status == 192
    if (isInProgress && fileItem.networkInfo.workerId != null) {
        downloader.cancel(fileItem)
    }

    val extension = FileTypeChecker.getExtension(fileItem.mimeType)
    val path = FileManagerViewModel.reorganizePath(fileItem.path, targetFolderId, extension)

    val blobPath = fileItem.mediaMeta?.blobPath
    val reorganizedBlobPath = blobPath?.let {
        var adjustedPath = it
        // playlist formats: keep the blob's file name, but under the new path's folder
        if (extension == "m3u8" || extension == "mpd") {
            // Example: path "a/b/x.m3u8" and blob "c/d/seg.ts" give "a/b/seg.ts", because the
            // slash is kept. Both paths need a '/'.
            adjustedPath = path.substring(0, path.lastIndexOf('/')) + adjustedPath.substring(adjustedPath.lastIndexOf('/'))
        }
        // The blob path always uses the mp4 extension, whatever the item's type.
        FileManagerViewModel.reorganizePath(adjustedPath, targetFolderId, "mp4")
    }

    fileRepository.updateFileItemFolderAndPath(fileItem.fileItemId, targetFolderId, path, reorganizedBlobPath)

    if (isInProgress) {
        // Waits three seconds, then queues a copy that carries the new path and folder.
        delay(3 * 1000)
        val newNetworkInfo = fileItem.networkInfo.copy()
        val newFileItem = fileItem.copy(path = path, networkInfo = newNetworkInfo, folder = targetFolderId)
        downloader.enqueue(listOf(newFileItem))
    }
}
