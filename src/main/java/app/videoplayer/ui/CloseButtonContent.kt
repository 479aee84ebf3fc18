/*
 * Shows a white close icon in an IconButton; a click calls onDismiss with false through a
 * DismissCallback.
 */
package app.videoplayer.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import kotlin.Unit

class CloseButtonContent(private val onDismiss: (Boolean) -> Unit): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on onDismiss, so the same callback object survives recomposition until a different
        // onDismiss arrives.
        val dismiss = remember(onDismiss) { DismissCallback(onDismiss) }
        IconButton(onClick = dismiss, content = {
            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
        })
    }

}
