package app.filemanager.ui

import app.data.file.FileItem
import app.list.ItemList
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ToggleSelectAllAction(
    private val viewModel: FileManagerViewModel,
    val items: ItemList<FileItem>
) : () -> Unit {

    override fun invoke() {
        // Selects everything when fewer items are selected than listed, otherwise clears; only
        // counts are compared here.
        if (viewModel.selectedItems.size < items.count()) {
            for (index in 0..< items.count()) {
                // Null entries are skipped, and an item already selected by fileItemId is never
                // added twice.
                items[index]?.also { item ->
                    if (viewModel.selectedItems.firstOrNull { it.fileItemId == item.fileItemId } == null) {
                        viewModel.selectedItems.add(item)
                    }
                }
            }
        } else {
            viewModel.selectedItems.clear()
        }
    }
}
