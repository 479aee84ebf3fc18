/*
 * A callback object that closes the menu and then reports the item with a mode code taken from its
 * folder flag.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.MutableState
import app.data.file.FileItem
import app.filemanager.ui.setBooleanState

public class MenuItemClickAction(
    public val onModeSelected: (FileItem, Int) -> Unit,
    public val item: FileItem,
    public val menuOpen: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        setBooleanState(menuOpen, false)
        val f = item.folder
        // For example, folder 1 gives action 2, and folder 0 or any other value gives action 1.
        val action = if (f == 1) 2 else 1
        onModeSelected(item, action)
    }
}
