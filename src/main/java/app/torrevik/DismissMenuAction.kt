package app.torrevik

import androidx.compose.runtime.MutableState

/** Closes the menu, then runs [onConfirm]. */
class DismissMenuAction(
    private val onConfirm: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The menu is closed before onConfirm runs, so it stays closed even if onConfirm throws.
     */
    override fun invoke() { setMenuExpanded(menuExpanded, false); onConfirm() }
}
