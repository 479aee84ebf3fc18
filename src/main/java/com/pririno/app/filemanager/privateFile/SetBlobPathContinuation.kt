/*
 * Suspending step that stores blobPath on the file item with id blobId through the repository.
 */
package com.pririno.app.filemanager.privateFile

import app.data.file.FileRepository

internal suspend fun setBlobPathContinuation(
    fileRepository: FileRepository,
    blobId: Long,
    blobPath: String
) {
    fileRepository.updateFileItemBlobPath(blobId, blobPath)
}
