package app.filemanager.ui

import androidx.compose.runtime.MutableState
import entity.FileItem

private class OpenItemAction(
    private val navigateToPath: (String) -> Unit,
    private val fileItem: FileItem,
    private val showMenu: MutableState<Boolean>
) : () -> Unit {

    /**
     * Hides the menu, then navigates using the item's trigger value as the path.
     */
    override fun invoke() {
        showMenu.value = false
        navigateToPath(fileItem.trigger)
    }
}
