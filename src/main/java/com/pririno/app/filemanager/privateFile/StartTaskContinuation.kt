/*
 * Suspending step that puts a copy of one file item, with the same id, on the downloader's queue
 * as a single-element list.
 */
package com.pririno.app.filemanager.privateFile

import app.download.Downloader
import app.data.file.FileItem

internal suspend fun startTaskContinuation(downloader: Downloader, item: FileItem) {
    downloader.enqueue(
        fileItems = listOf(item.copy(fileItemId = item.fileItemId))
    )
}
