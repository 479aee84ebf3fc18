/*
 * Holds one shared composable that draws the filled Clear icon with no content description. Its
 * tint is the theme's highlight color at half opacity.
 */
package app.torrevik

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import app.settings.getHighlightColor

// ============================================================================
// Shared UI composables for content
// ============================================================================

internal object ContentComposables {
    val contentComposable: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Clear,
            contentDescription = null,
            tint = MaterialTheme.colors.getHighlightColor(true).copy(alpha = 0.5f)
        )
    }
}
