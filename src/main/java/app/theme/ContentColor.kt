package app.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import app.settings.getHighlightColor

/**
 * The tint of a header button: the highlight colour while it can be used, the content colour otherwise.
 */
fun Colors.getContentColor(active: Boolean): Color = getHighlightColor(active)
