/*
 * Draws a filled Clear icon tinted with the theme's highlight colour at half opacity. It has a
 * null content description, so accessibility services treat it as decorative.
 */
package app.evredor

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import app.settings.getHighlightColor

object EvreDorIconComposables {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = null,
            tint = MaterialTheme.colors.getHighlightColor(true).copy(alpha = 0.5F)
        )
    }
}
