/*
 * Builds the content for each row of a lazy list of private files. For each non-null item it fills
 * the Item row with an icon, a title, download progress, start and stop actions, a popup menu and
 * a click handler, then draws a thin divider below. A null item renders nothing, not even the
 * divider.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.download.DownloadProgress
import app.filemanager.ui.Item
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

// Item composable for individual file entry
@Composable
internal fun FileListItemContent(
    selectionFlags: Boolean,
    onItemVideoClick: (String, String, Int, String) -> Unit,
    onItemPictureClick: (String, Int, String) -> Unit,
    onItemClick: (FileItem) -> Unit,
    onItemLongClick: (FileItem) -> Unit,
    files: List<FileItem>,
    filesState: State<Map<String, DownloadProgress>>,
    viewModel: PrivateFileViewModel,
    onSelect: (FileItem) -> Unit,
    onSelectionValidate: (List<FileItem>) -> Boolean,
    onError: (String) -> Unit,
    columnCount: Int,
    onItemAction: (FileItem, Int) -> Unit,
    onLabelEdit: (Long, String) -> Unit,
): @Composable LazyItemScope.(Int, FileItem?) -> Unit = { index, item ->
    item?.let {
        // The popup menu gets onSelect as its file click callback, not onItemClick.
        Item(
            selectionFlags,
            it,
            { FileItemIconContent(it) },
            it.title,
            1,
            PrivateFileMapContent(it, filesState),
            PrivateFileActionsContent(it, viewModel),
            FileListContent(
                it,
                onSelect,
                onSelectionValidate,
                onError,
                columnCount,
                onItemAction,
                onLabelEdit,
            ),
            remember(onItemVideoClick, index, onItemPictureClick) {
                // Remembered per row and keyed on both callbacks and the row index, so the handler
                // is rebuilt only when one of them changes; the row's list index is what goes in
                // as folderId.
                FileClickHandler(
                    onVideoClick = onItemVideoClick,
                    folderId = index,
                    onPictureClick = onItemPictureClick,
                )
            },
            onItemClick,
            onItemLongClick,
            files,
        )

        Divider(color = Color.LightGray, thickness = 0.5.dp)
    }
}
