/*
 * Deletes a private file item in three steps: its repository record on the repository's IO
 * dispatcher, then its downloader entry, then the file on disk and its companion folder. If the
 * downloader call throws, the function returns before any file is touched.
 */
package com.pririno.app.filemanager.privateFile

import app.data.file.FileItem
import java.io.File
import kotlinx.coroutines.withContext
import app.util.FileTypeChecker
import app.data.file.deleteFileItem

suspend fun deleteFileItemAction (viewModel: PrivateFileViewModel,
                                  fileItem: FileItem){
    withContext(viewModel.fileRepository.ioDispatcher) {
        viewModel.fileRepository.deleteFileItem(fileItem)

    }
    try {
        viewModel.downloader.remove(fileItem)
    } catch (ex: Exception) {
        ex.printStackTrace()
        return
    }
    try {
        var path : String = fileItem.path
        var file = File(path)
        var exist = file.exists()
        if (exist) {
            file.delete()
        }

        val fileExtension = FileTypeChecker.getExtension(fileItem.mimeType)
        var parent: File? = null
        // For "/d/movie/index.m3u8" the name "index" picks "/d/movie" as the folder to empty and
        // remove. For "/d/clip.mp4" the folder is "/d/clip".
        if ((fileExtension == "m3u8" || fileExtension == "mpd") &&
            path.substring(path.lastIndexOf('/') + 1 , path.lastIndexOf(".")).contains("index")
        ) {
            parent = File(path.substring(0, path.lastIndexOf('/')))
        }
        if (parent == null) {
            parent = File(path.substring(0, path.lastIndexOf(".")))
        }
        if (parent.exists() && parent.isDirectory) {
            for (elem in parent.listFiles()) {
                elem.delete()
            }
            parent.delete()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
