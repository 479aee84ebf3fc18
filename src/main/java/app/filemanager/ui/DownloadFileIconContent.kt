package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem

@Composable
fun DownloadFileIconContent(fileItem: FileItem) {
    // The row's leading tile is the item's own thumbnail view, with nothing added.
    FileItemView(fileItem)
}
