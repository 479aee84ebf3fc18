/*
 * Fixed ARGB colors for the light and dark Material palettes, plus an accent.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

val lightPrimary = Color(0xFF6650A4)
val lightSecondary = Color(0xFF625B71)
val lightTertiary = Color(0xFF7D5260)

val darkPrimary = Color(0xFFD0BCFF)
val darkSecondary = Color(0xFFCCC2DC)
val darkTertiary = Color(0xFFEFB8C8)

val accent = Color(0xFFBB86FC)
