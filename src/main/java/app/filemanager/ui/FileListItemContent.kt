package app.filemanager.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.download.DownloadProgress

/**
 * Draws one file-list row, made of an item and a divider. Its properties are fixed per instance,
 * so a change to them needs a new instance.
 */
class FileListItemContent(
    private val selected: Boolean,
    private val onItemClick: (FileItem) -> Unit,
    private val onItemAction: (String, String, Int, selected: String) -> Unit,
    private val onNameSubmit: (String, Int, selected: String) -> Unit,
    private val onItemLongClick: (FileItem) -> Unit,
    private val onItemSelect: (FileItem) -> Unit,
    private val items: List<FileItem>,
    private val itemStates: Map<String, DownloadProgress>,
    private val onOpen: (FileItem) -> Unit,
    private val onCopy: (FileItem) -> Unit,
    private val onDelete: (FileItem) -> Unit,
    private val isAllowed: (List<FileItem>) -> Boolean,
    private val onVisibilityChange: (Boolean) -> Unit,
    private val onNameChange: (String) -> Unit,
    private val onPathChange: (String) -> Unit,
    private val viewMode: Int,
    private val onItemIndexed: (FileItem, Int) -> Unit,
    private val onProgress: (Long, String) -> Unit
) {

    /**
     * As an operator, an instance can be called directly as row content inside a LazyItemScope.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int, fileItem: FileItem?) {
        // A null entry draws nothing, not even the divider.
        if(fileItem != null) {
            // The handler is rebuilt only when one of these four keys changes. Recompositions with
            // the same callbacks and index reuse the existing one.
            val handler = remember(onItemClick, onItemAction, index, onNameSubmit) {
                DownloadClickHandler(onItemClick, onItemAction, index, onNameSubmit)
            }
            val title = fileItem.title
            val leading: @Composable () -> Unit = { MergeDialogContent(fileItem) }
            val subtitle: @Composable () -> Unit = {
                MergeDialogScreen(
                    fileItem,
                    itemStates
                )
            }
            val trailing: @Composable () -> Unit = {
                MergeConfirmContent(
                    fileItem,
                    onOpen,
                    onCopy
                )
            }
            val actions: @Composable () -> Unit = {
                MergeConfirmDialogContent(
                    fileItem,
                    onDelete,
                    isAllowed,
                    onVisibilityChange,
                    onNameChange,
                    onPathChange,
                    viewMode,
                    onItemIndexed,
                    onProgress
                )
            }
            // Each row's title is limited to one line
            val titleMaxLines = 1
            Item(
                selected,
                fileItem,
                leading,
                title,
                titleMaxLines,
                subtitle,
                trailing,
                actions,
                handler,
                onItemLongClick,
                onItemSelect,
                items
            )
            // Each row draws its own divider below it, so the last row has one too.
            Divider(color = Color.LightGray, thickness = 0.5.dp)
        }
    }
}
