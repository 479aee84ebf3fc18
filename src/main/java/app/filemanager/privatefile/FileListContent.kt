/*
 * Wraps PrivatePopupMenu in a composable lambda so a row can take it as a slot, passing every
 * argument on unchanged and in the same order.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.Composable
import app.data.file.FileItem

@Composable
internal fun FileListContent(
    file: FileItem,
    onFileClick: (FileItem) -> Unit,
    onSelectionValidate: (List<FileItem>) -> Boolean,
    onError: (String) -> Unit,
    columnCount: Int,
    onItemAction: (FileItem, Int) -> Unit,
    onLabelEdit: (Long, String) -> Unit,
): @Composable () -> Unit = {
    PrivatePopupMenu(
        file,
        onFileClick,
        onSelectionValidate,
        onError,
        columnCount,
        onItemAction,
        onLabelEdit,
    )
}
