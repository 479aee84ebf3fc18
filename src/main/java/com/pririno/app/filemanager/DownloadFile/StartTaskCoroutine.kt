/*
 * Queues a copy of the item for download; the copy keeps the same fileItemId.
 */
package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem

internal suspend fun FileManagerViewModel.StartTaskCoroutine(fileItem: FileItem) {
    val newFileItem = fileItem.copy(fileItemId = fileItem.fileItemId)

    downloader.enqueue(listOf(newFileItem))
}
