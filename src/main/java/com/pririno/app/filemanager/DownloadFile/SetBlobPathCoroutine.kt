/*
 * Saves a new blob path for the item with the given id.
 */
package com.pririno.app.filemanager.DownloadFile

internal suspend fun FileManagerViewModel.SetBlobPathCoroutine(id: Long, path: String) {
    fileRepository.updateFileItemBlobPath(id, path)
}
