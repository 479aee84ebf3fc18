/*
 * Deletes a downloaded item in three stages: its database row on the repository's IO dispatcher,
 * its downloader entry, then its files on disk. Disk cleanup removes the file itself plus a folder
 * derived from its path, emptying that folder one level deep first. Disk errors are printed and
 * swallowed.
 */
package com.pririno.app.filemanager.DownloadFile

import app.data.file.FileItem
import app.data.file.deleteFileItem
import app.util.FileTypeChecker
import java.io.File
import kotlinx.coroutines.withContext

suspend fun deleteFileItem(
    viewModel: FileManagerViewModel,
    fileItem: FileItem
) {
    withContext(viewModel.fileRepository.ioDispatcher) {
        viewModel.fileRepository.deleteFileItem(fileItem)
    }
    // If the downloader throws, the method returns and nothing on disk is deleted.
    try {
        viewModel.downloader.remove(fileItem = fileItem)
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }

    try {
        val locationPath = fileItem.path
        val file = File(locationPath)
        if (file.exists()) {
            file.delete()
        }
        val extension = FileTypeChecker.getExtension(fileItem.mimeType)
        // Example: /d/v/index.m3u8 targets the folder /d/v, while /d/v/abc.mp4 targets /d/v/abc.
        val extPath = if (extension == "m3u8" || extension == "mpd") {
            val locationDir =
                locationPath.substring(
                    locationPath.lastIndexOf('/') + 1,
                    locationPath.lastIndexOf('.')
                )
            if (locationDir.contains("index")) {
                // index playlist: remove its whole folder
                File(locationPath.substring(0, locationPath.lastIndexOf('/')))
            } else {
                File(locationPath.substring(0, locationPath.lastIndexOf('.')))
            }
        } else {
            File(locationPath.substring(0, locationPath.lastIndexOf('.')))
        }
        if (extPath.exists() && extPath.isDirectory) {
            extPath.listFiles().forEach { it.delete() }
            extPath.delete()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
