package app.settings

import b1.z_2
import e0.y_2

/**
 * the container color
 */
fun y_2.getContainerColor(): Long {
    return when(m()) {
        true -> z_2.g
        false -> z_2.d
    }
}

/**
 * the content color
 */
fun y_2.getContentColor(): Long {
    return when(m()) {
        true -> z_2.f
        false -> z_2.d
    }
}

/**
 * the highlight color, or the content color when not highlighted
 */
fun y_2.getHighlightColor(highlight:Boolean): Long {
    return when(highlight) {
        // When highlighted, this is c if m() is true and g otherwise; when not highlighted, it
        // falls back to getContentColor.
        true -> when(m()) {
            true -> z_2.c
            false -> z_2.g
        }
        false -> getContentColor()
    }
}
