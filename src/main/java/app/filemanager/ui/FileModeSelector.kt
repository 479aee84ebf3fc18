/*
 * Draws two tabs for mode values 0 and 1. The first tab is highlighted at 0 and requests mode 0
 * when clicked, while the second is highlighted at 1.
 */
package app.filemanager.ui

import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

@Composable
fun FileModeSelector(
    mode: Int,
    onModeChange: (Int) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    viewModel: FileManagerViewModel
) {
    // Any other mode value leaves both tabs unselected.
    Tab(
        selected = mode == 0,
        onClick = { onModeChange(0) },
        text = FileManagerComposables.navigationModeLabel
    )

    Tab(
        selected = mode == 1,
        // Leaving for the second tab also leaves selection mode with nothing selected.
        onClick = ClearSelectionAction2(onModeChange, onCheckedChange, viewModel),
        text = FileManagerComposables.selectionModeLabel
    )
}
