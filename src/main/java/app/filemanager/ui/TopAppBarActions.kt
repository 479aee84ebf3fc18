/*
 * Supplies the top app bar's action buttons, and only for tab 0; other tabs get none. In selection
 * mode it offers select-all, delete and share, with delete and share disabled while the view
 * model's selectedItems is empty. Outside selection mode it offers a search button whose target
 * depends on filesTitle and a button that reports true to onConfirmFileAction.
 */
package app.filemanager.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import app.data.file.FileItem
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

@Composable
fun RowScope.TopAppBarActions(
    tabSelectionIndex: Int,
    fileSelectionActive: Boolean,
    fileManagerViewModel: FileManagerViewModel,
    filesTitle: String?,
    onNavigateToMain: () -> Unit,
    onFilesSelected: () -> Unit,
    onConfirmFileAction: (Boolean) -> Unit,
    pagingItems: LazyPagingItems<FileItem>,
    context: Context
) {
    if (tabSelectionIndex == 0) {
        if (fileSelectionActive) {
            // These three action objects are built anew on every recomposition, unlike the
            // remembered callbacks in the other branch.
            IconButton(onClick = ToggleSelectAllAction(fileManagerViewModel, pagingItems)) {
                Icon(Icons.Filled.SelectAll, contentDescription = null)
            }
            IconButton(
                onClick = DeleteSelectedAction(fileManagerViewModel, onConfirmFileAction, context),
                enabled = !fileManagerViewModel.selectedItems.isEmpty()
            ) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
            IconButton(
                onClick = ShareSelectionAction(fileManagerViewModel, onConfirmFileAction, context),
                enabled = !fileManagerViewModel.selectedItems.isEmpty()
            ) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
        } else {
            // Keyed on filesTitle and both callbacks so that a changed title yields a new
            // BlankTextCallback; otherwise the captured text would stay stale. A null or blank
            // title routes the tap to onNavigateToMain, and any other title routes it to
            // onFilesSelected.
            val onTitleAction = remember(filesTitle, onNavigateToMain, onFilesSelected) {
                BlankTextCallback(filesTitle, onNavigateToMain, onFilesSelected)
            }
            IconButton(onClick = onTitleAction) {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
            // Rebuilt only when onConfirmFileAction changes; tapping passes true to it.
            val onStartSelection = remember(onConfirmFileAction) {
                TrueCallback(onConfirmFileAction)
            }
            IconButton(onClick = onStartSelection) {
                Icon(Icons.Filled.CheckCircle, contentDescription = null)
            }
        }
    }
}
