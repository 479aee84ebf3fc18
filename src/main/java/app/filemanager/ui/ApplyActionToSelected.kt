package app.filemanager.ui

import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ApplyActionToSelected(
    private val viewModel: FileManagerViewModel,
    private val onDone: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Calls moveItemToFolder(item, 2) for each selected item, then empties the selection.
        viewModel.selectedItems.forEach { item ->
            viewModel.moveItemToFolder(item, 2)
        }
        viewModel.selectedItems.clear()
        onDone(false)
    }
}
