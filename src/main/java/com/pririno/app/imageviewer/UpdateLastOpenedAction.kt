/*
 * Records the current wall-clock time in milliseconds as the file's last-opened time, through the
 * view model's repository.
 */
package com.pririno.app.imageviewer

import app.data.file.FileItem

class UpdateLastOpenedAction(
    private val viewModel: ImageViewerViewModel,
    private val file: FileItem,
) {
    suspend operator fun invoke() {
        viewModel.repository.updateFileItemLastOpened(file.fileItemId, System.currentTimeMillis())
    }
}
