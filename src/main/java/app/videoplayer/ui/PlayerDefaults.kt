/*
 * Holds one default delay, taken from Color.Black's packed color value as a Long.
 */
package app.videoplayer.ui

import androidx.compose.ui.graphics.Color

object PlayerDefaults {
    val controlsHideDelayMillis: Long = Color.Black.value.toLong()
}
