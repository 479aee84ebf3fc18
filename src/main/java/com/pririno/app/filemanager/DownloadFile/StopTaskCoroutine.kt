/*
 * Cancels the item's download through the view model's downloader.
 */
package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem

internal suspend fun FileManagerViewModel.StopTaskCoroutine(fileItem: FileItem) {
    downloader.cancel(fileItem)
}
