package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem

@Composable
fun MergeDialogContent(fileItem: FileItem) {
    // The dialog body is just the item's own view, with no extra merge details.
    FileItemView(fileItem)
}
