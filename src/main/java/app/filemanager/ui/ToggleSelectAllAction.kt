/*
 * Toggles select-all for a paged list. While fewer items are selected than itemCount, it adds each
 * loaded item whose fileItemId is not yet selected. Otherwise it clears the selection.
 */
package app.filemanager.ui

import app.data.file.FileItem
import androidx.paging.compose.LazyPagingItems
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ToggleSelectAllAction(
    private val viewModel: FileManagerViewModel,
    val items: LazyPagingItems<FileItem>
) : () -> Unit {

    override fun invoke() {
        if (viewModel.selectedItems.size < items.itemCount) {
            for (index in 0..< items.itemCount) {
                // Null slots, meaning placeholders not yet loaded, are skipped, so the selection
                // can stay below itemCount.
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
