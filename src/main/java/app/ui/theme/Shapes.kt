/*
 * Default Material shapes, passed to MaterialTheme by the app theme.
 */
package app.ui.theme

import androidx.compose.material.Shapes

val shapes = Shapes()
