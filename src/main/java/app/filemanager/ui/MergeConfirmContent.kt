package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.download.ui.TaskRow

@Composable
fun MergeConfirmContent(
    fileState: FileItem,

    onMerge: (FileItem) -> Unit,
    onCancel: (FileItem) -> Unit,
) {
    // Named arguments keep onMerge and onCancel from being swapped, since both share one type.
    TaskRow(
        item = fileState,
        onMerge = onMerge,
        onCancel = onCancel
    )
}
