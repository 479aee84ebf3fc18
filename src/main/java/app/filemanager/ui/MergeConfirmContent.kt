package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.download.ui.render

@Composable
fun MergeConfirmContent(
    fileState: FileItem,

    onMerge: (FileItem) -> Unit,
    onCancel: (FileItem) -> Unit,
) {
    // onMerge and onCancel share one type, so their order here is what tells them apart.
    render(
        fileState,
        onMerge,
        onCancel
    )
}
