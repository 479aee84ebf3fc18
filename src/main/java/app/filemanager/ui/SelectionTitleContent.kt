/*
 * Chooses the top bar title from the selection flag, showing a count of selected items or the tab
 * name.
 */
package app.filemanager.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

@Composable
internal fun SelectionTitleContent(
    isSelectionMode: Boolean,
    fileManagerViewModel: FileManagerViewModel
) {
    if (isSelectionMode) {
        // With three selected items the title is "3", a space, then the selected string.
        Text(fileManagerViewModel.selectedItems.size.toString() + " " + stringResource(R.string.selected))
    } else {
        Text(stringResource(R.string.tab_file))
    }
}
