/*
 * Draws an open-eye icon while the state is true and a crossed-out one while it is false,
 * recomposing when the value changes.
 */
package app.filemanager.privatefile

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
public fun VisibilityIconContent(visibleState: MutableState<Boolean>) {
    if (visibleState.value) {
        Icon(Icons.Filled.Visibility, "Visibility")
    } else {
        // This uses the same content description as the true branch, so both icons are announced
        // as "Visibility".
        Icon(Icons.Filled.VisibilityOff, "Visibility")
    }
}
