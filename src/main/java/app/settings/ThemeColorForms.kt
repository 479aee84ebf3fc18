package app.settings

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** getHighlightColor in the form that takes the colours as an argument. */
fun getHighlightColor(colors: Colors, highlight: Boolean): Color = colors.getHighlightColor(highlight)

/** The tint of a bar button that cannot be used now: the content colour. */
val Colors.inactiveContent: Color get() = getContentColor()
