package com.pririno.app.filemanager.DownloadFile

import androidx.activity.k_2
import app.data.file.FileItem

internal suspend fun FileManagerViewModel.UpdateFileItemLastOpenedCoroutine(fileItem: FileItem) {
    val newTs = k_2.b()

    // Only fileItemId is read from fileItem; the timestamp comes from k_2.b().
    fileRepository.updateFileItemLastOpened(fileItem.fileItemId, newTs)
}
