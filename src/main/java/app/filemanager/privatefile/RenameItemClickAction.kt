package app.filemanager.privatefile

import androidx.compose.runtime.MutableState
import app.data.file.FileItem
import app.filemanager.ui.setBooleanState

public class RenameItemClickAction(
    public val onRename: (String) -> Unit,
    public val item: FileItem,
    public val menuOpen: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * The menu closes first, then only item.referer (its source page), not the whole item, goes to
     * onRename.
     */
    public override fun invoke() {
        setBooleanState(menuOpen, false)
        onRename(item.referer)
    }
}
