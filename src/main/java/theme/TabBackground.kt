package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import app.settings.getContentColor

/**
 * The background of a tab tile on the tabs screen: the theme's content colour.
 */
val Colors.tabBackground: Color get() = getContentColor()
