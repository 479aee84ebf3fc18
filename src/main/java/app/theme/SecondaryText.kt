package app.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.secondaryAlpha

/**
 * The colour of secondary texts: the on-surface colour at medium emphasis.
 */
val Colors.secondaryText: Color
    @Composable get() = onSurface.copy(alpha = secondaryAlpha())
