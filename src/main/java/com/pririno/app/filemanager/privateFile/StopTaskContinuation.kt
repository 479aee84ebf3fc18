/*
 * Suspending step that asks the downloader to cancel the given file item.
 */
package com.pririno.app.filemanager.privateFile

import app.download.Downloader
import app.data.file.FileItem

internal suspend fun stopTaskContinuation(downloader: Downloader, item: FileItem) {
    downloader.cancel(item)
}
