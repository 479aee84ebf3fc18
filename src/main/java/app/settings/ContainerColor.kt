package app.settings

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The call form of Colors.getContainerColor() that dialogs use. */
fun getContainerColor(colors: Colors): Color = colors.getContainerColor()
