package app.filemanager.ui

import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ApplyActionToSelected(
    private val viewModel: FileManagerViewModel,
    private val onDone: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Calls onItemRename(item, 2) for each selected item and leaves the selection as it is.
        viewModel.selectedItems.forEach { item ->
            viewModel.onItemRename(item, 2)
        }
        onDone(false)
    }
}
