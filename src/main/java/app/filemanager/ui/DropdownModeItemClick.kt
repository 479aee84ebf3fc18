/*
 * Closes the menu, then asks for a mode change on the item.
 */
package app.filemanager.ui

import androidx.compose.runtime.MutableState
import app.data.file.FileItem

internal class DropdownModeItemClick(
    private val onModeChange: (FileItem, Int) -> Unit,
    private val fileItem: FileItem,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showMenu.value = false
        // A folder value of 1 requests mode 2; any other value, 0 included, requests mode 1.
        onModeChange(fileItem, if (fileItem.folder == 1) 2 else 1)
    }
}
