/*
 * Draws a 16-size ControlIcon, showing the mute glyph while muted is true and the volume-down
 * glyph otherwise, and recomposes whenever muted changes.
 */
package app.videoplayer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeMute
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun VolumeIcon(
  muted: State<Boolean>
) {
  ControlIcon(
    if (muted.value) {
      Icons.Filled.VolumeMute
    } else {
      Icons.Filled.VolumeDown
    },
    size = 16
  )
}
