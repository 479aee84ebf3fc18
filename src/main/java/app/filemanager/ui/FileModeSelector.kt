package app.filemanager.ui

import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

/**
 * Mode 0 selects the first tab and mode 1 the second; any other value selects neither.
 */
@Composable
fun FileModeSelector(
    mode: Int,
    onModeChange: (Int) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    viewModel: FileManagerViewModel
) {
    Tab(
        selected = mode == 0,
        onClick = { onModeChange(0) },
        text = FileManagerComposables.errorTextSlot
    )

    Tab(
        selected = mode == 1,
        onClick = {
            onModeChange(1)
            viewModel.selectedItems.clear()
            viewModel.itemsByPath.forEach { (_, items) ->
                items.forEach { item ->
                    onCheckedChange(false)
                }
            }
        },
        text = FileManagerComposables.emptyTextSlot
    )
}
