/*
 * Zero-argument action that selects tab 1, turns selection mode off, then empties the view model's
 * selectedItems, always in that order.
 */
package app.filemanager.ui

import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

class ClearSelectionAction2(
    private val onSelectTab: (Int) -> Unit,
    private val onSelectingChanged: (Boolean) -> Unit,
    private val viewModel: FileManagerViewModel
) : () -> Unit {
    override fun invoke() {
        onSelectTab(1)
        onSelectingChanged(false)
        viewModel.selectedItems.clear()
    }
}
