/*
 * Shows an outlined star. Its tint is highlighted only while starred is true and the state is
 * IdleState; any other state gets the inactive tint.
 */
package app.torrevik

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun StarToggleContent(starred: Boolean, item: UiState) = Icon(
    imageVector = Icons.Filled.StarOutline,
    contentDescription = null,
    tint = Highlight.get(MaterialTheme.colorScheme, active = starred && item is UiState.IdleState)
)
