package app.filemanager.ui

import androidx.compose.runtime.MutableState
import app.data.file.FileItem

internal class OpenItemAction(
    private val navigateToPath: (String) -> Unit,
    private val fileItem: FileItem,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {

    /**
     * Hides the menu, then navigates to the page the item was downloaded from.
     */
    override fun invoke() {
        showMenu.value = false
        navigateToPath(fileItem.referer)
    }
}
