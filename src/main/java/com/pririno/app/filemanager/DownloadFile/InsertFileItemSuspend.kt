/*
 * Inserts a file item through the DAO on the repository's IO dispatcher, suspending the caller
 * until it completes.
 */
package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem
import kotlinx.coroutines.withContext

suspend fun insertFileItem(
    viewModel: FileManagerViewModel,
    fileItem: FileItem
) = withContext(viewModel.fileRepository.ioDispatcher) {
    viewModel.fileRepository.fileDao.insertFileItem(fileItem)
}
