package app.evredor

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import app.settings.getHighlightColor
import g0.c_2

object EvreDorIconComposables {
    @Composable
    operator fun invoke() {
        // A null contentDescription marks the icon as decorative. The tint is the share highlight
        // colour at half opacity.
        Icon(
            imageVector = c_2.a(),
            contentDescription = null,
            tint = getHighlightColor(color = MaterialTheme.colors, share = true).copy(alpha = 0.5F)
        )
    }
}
