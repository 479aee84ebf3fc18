/*
 * Default Material typography, passed to MaterialTheme by the app theme.
 */
package app.ui.theme

import androidx.compose.material.Typography

val typography = Typography()
