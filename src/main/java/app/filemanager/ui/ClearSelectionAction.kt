/*
 * Leaves selection mode when invoked: reports false to the mode callback, then empties the view
 * model's selected items.
 */
package app.filemanager.ui

import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ClearSelectionAction(
    private val onSelectionModeChange: (Boolean) -> Unit,
    private val fileManagerViewModel: FileManagerViewModel
) : () -> Unit {
    override fun invoke() {
        onSelectionModeChange(false)
        fileManagerViewModel.selectedItems.clear()
    }
}
