/*
 * Saves a file item and its header pairs, then passes a copy that carries the returned row ID to
 * the model's downloader as a one-item list.
 */
package com.pririno.app.torrevik.viewmodel

import app.data.file.FileItem
import app.data.file.insertFileItemAndHeaders
import kotlinx.coroutines.withContext

class DownloadCoroutine(
    private val model: MainScreenViewModel,
    private val fileItem: FileItem,
    private val headerPairs: List<Pair<String, String>>,
) {
    suspend operator fun invoke() {
        val fileItemId = withContext(model.fileRepository.ioDispatcher) {
            model.fileRepository.insertFileItemAndHeaders(
                fileItem,
                headerPairs
            )
        }
        // Get the final enqueued file item. Insert it into downloader entries.
        val enqueuedFileItem = fileItem.copy(
            fileItemId = fileItemId
        )
        // The enqueue runs only after the insert has returned. This way the downloader gets the
        // stored row ID in place of the ID the item came with.
        model.downloader.enqueue(
            listOf(enqueuedFileItem)
        )
    }
}
