/*
 * Collapses the menu through dismissState before calling onDismiss, so the menu is already closed
 * when the callback runs.
 */
package app.torrevik

import androidx.compose.runtime.MutableState

internal class DismissThenInvokeAction(
    private val onDismiss: () -> Unit,
    private val dismissState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        WebMenu.setMenuExpanded(dismissState, false)
        onDismiss()
    }
}
