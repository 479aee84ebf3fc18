package app.settings

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * the container color
 */
fun Colors.getContainerColor(): Color {
    return when(isLight) {
        true -> Color.White
        false -> Color.DarkGray
    }
}

/**
 * the content color
 */
fun Colors.getContentColor(): Color {
    return when(isLight) {
        true -> Color.LightGray
        false -> Color.DarkGray
    }
}

/**
 * the highlight color, or the content color when not highlighted
 */
fun Colors.getHighlightColor(highlight:Boolean): Color {
    return when(highlight) {
        // When highlighted, this is Black if isLight is true and White otherwise; when not highlighted, it
        // falls back to getContentColor.
        true -> when(isLight) {
            true -> Color.Black
            false -> Color.White
        }
        false -> getContentColor()
    }
}
