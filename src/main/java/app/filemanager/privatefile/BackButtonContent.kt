/*
 * Returns a back-arrow icon button as composable content; a click calls onBack.
 */
package app.filemanager.privatefile

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun BackButtonContent(onBack: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = remember(onBack) { { onBack() } }) {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }
}
