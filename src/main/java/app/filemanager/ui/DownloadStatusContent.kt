/*
 * Composable that shows a file's download status by handing the file and the whole progress map
 * unchanged to DownloadItemContent.
 */
package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.download.DownloadProgress
import app.download.ui.DownloadItemContent

@Composable
fun DownloadStatusContent(fileItem: FileItem, progressMap: Map<String, DownloadProgress>) {
    DownloadItemContent(fileItem, progressMap)
}
