/*
 * Builds a callback that collapses the menu state first, then runs callback.
 */
package app.torrevik

import androidx.compose.runtime.MutableState

fun DismissAction2(
    callback: () -> Unit,
    visibleState: MutableState<Boolean>
): () -> Unit = {
    setMenuExpanded(visibleState, false)
    callback()
}
