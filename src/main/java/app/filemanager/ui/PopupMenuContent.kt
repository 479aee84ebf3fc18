/*
 * Composable holder that renders one IconButton whose role depends on visible: a clear-selection
 * button wired to the view model and onSelectionModeChange, or a back button wired to navBack. The
 * callbacks are action objects rather than lambdas, and the icons come from FileManagerComposables
 * slots.
 */
package app.filemanager.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class PopupMenuContent(
    val visible: Boolean,
    val navBack: () -> Boolean,
    val onSelectionModeChange: (Boolean) -> Unit,
    val viewModel: FileManagerViewModel,
) {

    /**
     * visible is a constructor value, so switching buttons takes a new instance with the other
     * flag.
     */
    @Composable
    operator fun invoke() {
        // While visible, the icon clears the current selection; otherwise the same slot acts as
        // back navigation using navBack.
        if (visible) {
            IconButton(
                onClick = ClearSelectionAction(
                    onSelectionModeChange = onSelectionModeChange,
                    fileManagerViewModel = viewModel
                ),
                content = FileManagerComposables.clearIconSlot
            )
        } else {
            IconButton(
                onClick = InvokeBackAction(
                    navBack = navBack
                ),
                content = FileManagerComposables.backIconSlot
            )
        }
    }
}
