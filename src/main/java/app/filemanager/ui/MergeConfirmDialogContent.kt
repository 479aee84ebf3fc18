package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem

@Composable
fun MergeConfirmDialogContent(
    fileState: FileItem,
    onDismiss: (FileItem) -> Unit,
    canMerge: (List<FileItem>) -> Boolean,
    onLoadingChange: (Boolean) -> Unit,
    onError: (String) -> Unit,
    onWarning: (String) -> Unit,
    index: Int,
    onItemClick: (FileItem, Int) -> Unit,
    onProgress: (Long, String) -> Unit,
) {
    // Arguments pass by position, and onError and onWarning share one type, so reordering either
    // still compiles but sends messages to the wrong handler.
    FileItemMenu(
        fileState,
        onDismiss,
        canMerge,
        onLoadingChange,
        onError,
        onWarning,
        index,
        onItemClick,
        onProgress
    )
}
