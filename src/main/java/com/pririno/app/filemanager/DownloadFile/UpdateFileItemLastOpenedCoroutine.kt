package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem

internal suspend fun FileManagerViewModel.UpdateFileItemLastOpenedCoroutine(fileItem: FileItem) {
    val newTs = System.currentTimeMillis()

    // Only fileItemId is read from fileItem; the timestamp is the current time.
    fileRepository.updateFileItemLastOpened(fileItem.fileItemId, newTs)
}
