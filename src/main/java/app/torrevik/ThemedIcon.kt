/*
 * Draws the app's theme icon, tinted with the highlight color for the chosen dark or light theme,
 * with no content description.
 */
package app.torrevik

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import app.icons.ThemeIcons
import app.settings.getHighlightColor

class ThemedIcon(private val darkTheme: Boolean) {
    @Composable
    fun Content() {
        Icon(
            ThemeIcons.Icon(),
            tint = MaterialTheme.colors.getHighlightColor(darkTheme), contentDescription = null
        )
    }
}
