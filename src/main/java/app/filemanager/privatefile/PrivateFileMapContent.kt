/*
 * Returns composable content that passes the file and the current download progress map to
 * DownloadItemContent.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.data.file.FileItem
import app.download.DownloadProgress
import app.download.ui.DownloadItemContent

@Composable
internal fun PrivateFileMapContent(
    file: FileItem,
    filesState: State<Map<String, DownloadProgress>>,
): @Composable () -> Unit = {
    val filesMap = filesState.value
    DownloadItemContent(file, filesMap)
}
